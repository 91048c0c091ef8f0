// Replacement for LRecyclerView's ItemDecoration.DividerDecoration; only what the app calls.
package com.github.jdsjlzx.ItemDecoration;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/** A line of the given height and colour under each row. */
public class DividerDecoration extends GridItemDecoration {
    private DividerDecoration(int height, int color) {
        super(height, 0, color);
    }

    public static class Builder {
        private final Context context;
        private int height;
        private int color;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHeight(int dimenRes) {
            height = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setColorResource(int colorRes) {
            color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(height, color);
        }
    }
}
