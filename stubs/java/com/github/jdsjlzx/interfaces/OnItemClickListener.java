// Replacement for LRecyclerView's interfaces.OnItemClickListener; only what the app calls.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    /** position is the row's position in the wrapped adapter (headers not counted). */
    void onItemClick(View view, int position);
}
