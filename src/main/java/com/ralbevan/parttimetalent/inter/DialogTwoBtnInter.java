package com.ralbevan.parttimetalent.inter;

/**
 * Callback with separate confirm and cancel hooks, one for each choice.
 */
public interface DialogTwoBtnInter {
    void   confirm();
    void   cancel();
}
