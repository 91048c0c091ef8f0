// Replacement for LRecyclerView's ItemDecoration.GridItemDecoration; only what the app calls.
package com.github.jdsjlzx.ItemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Gaps of the given colour in a grid: vertical under each cell, horizontal right of it. */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int vertical;
    private final int horizontal;
    private final Paint paint = new Paint();

    protected GridItemDecoration(int vertical, int horizontal, int color) {
        this.vertical = vertical;
        this.horizontal = horizontal;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, horizontal, vertical);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + horizontal, child.getBottom() + vertical, paint);
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + horizontal, child.getBottom(), paint);
        }
    }

    public static class Builder {
        private final Context context;
        private int vertical;
        private int horizontal;
        private int color;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setVertical(int dimenRes) {
            vertical = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setHorizontal(int dimenRes) {
            horizontal = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setColorResource(int colorRes) {
            color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(vertical, horizontal, color);
        }
    }
}
