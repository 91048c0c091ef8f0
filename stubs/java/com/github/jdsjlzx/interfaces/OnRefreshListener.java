// Replacement for LRecyclerView's interfaces.OnRefreshListener; only what the app calls.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
