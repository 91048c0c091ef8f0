// Replacement for LRecyclerView's view.CommonHeader; only what the app calls.
package com.github.jdsjlzx.view;

import android.content.Context;
import android.widget.FrameLayout;

/** A header view holding the given layout. */
public class CommonHeader extends FrameLayout {
    public CommonHeader(Context context, int layoutRes) {
        super(context);
        inflate(context, layoutRes, this);
    }
}
