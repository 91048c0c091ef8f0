/*
 * Single callback that carries one integer pay type id to its listener.
 */
package com.ralbevan.parttimetalent.inter;

public interface DialogPayInter {
    void payType(int typeId);
}
