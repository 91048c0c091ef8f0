/*
 * Reports a checked-state change for a whole group or for one child within a group.
 */
package com.ralbevan.parttimetalent.inter;

public interface CheckChangeInter {
    //判断状态改变
    void  groupChange(int groupPosition,boolean isChecked);
    void  childChange(int groupPosition,int childPosition,boolean isChecked);
}
