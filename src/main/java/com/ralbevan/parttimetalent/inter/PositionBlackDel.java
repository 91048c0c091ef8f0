/*
 * Single-method callback that reports one int position to its listener.
 */
package com.ralbevan.parttimetalent.inter;

public interface PositionBlackDel {
    void  callBack(int pos);
}
