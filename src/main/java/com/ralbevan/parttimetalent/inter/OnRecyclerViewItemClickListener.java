/*
 * Generic item-click callback that passes the clicked view together with its typed item.
 */
package com.ralbevan.parttimetalent.inter;

import android.view.View;

/**
 * Item点击
 *
 */
public interface OnRecyclerViewItemClickListener<T> {
    void onItemClick(View view, T t);

}
