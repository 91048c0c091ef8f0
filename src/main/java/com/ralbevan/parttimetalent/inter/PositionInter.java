/*
 * Single-method position callback; MasterOneFragment gives one to its adapter and reloads the list
 * on any call.
 */
package com.ralbevan.parttimetalent.inter;

public interface PositionInter {

    void   callBack(int  pos);
}
