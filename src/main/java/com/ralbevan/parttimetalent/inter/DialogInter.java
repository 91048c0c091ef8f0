/*
 * Returns either one picked string or a time, type and id triple.
 */
package com.ralbevan.parttimetalent.inter;

public interface DialogInter {

    //类型，获取对象
    void  getInfo(String str);
    void  getWorkInfo(String timeStr,String typeStr,String idStr);
}
