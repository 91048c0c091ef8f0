/*
 * Single callback invoked with an int position; implementers act on that row.
 */
package com.ralbevan.parttimetalent.interfaces;

public interface AttentionFace {

    //点击关注按钮，参数为位置
    void onClice(int pos);
}
