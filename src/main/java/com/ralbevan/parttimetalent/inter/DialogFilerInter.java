/*
 * Delivers all seven filter choices as strings in a single callback.
 */
package com.ralbevan.parttimetalent.inter;

public interface DialogFilerInter {
    //1标签分类ID（子分类弹窗在此传标签ID），2标签ID，3性别，4最小年龄，5最大年龄，6距离，7时间
    void callBack(String labelClassId,String labelId,String sex,String minage,String maxage,String distance,String filterTime);
}
