// Replacement for RangeSeekBar (com.jaygoo.widget.RangeSeekBar); only what the app calls.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A bar over 0-100 with two thumbs the user drags; the listener hears the user's changes. */
public class RangeSeekBar extends View {
    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);
    }

    /**
     * Fixed at 0-100; the XML attributes for min, max, colours and thumbs are ignored, unlike the
     * library, which reads them.
     */
    private static final float MIN = 0;
    private static final float MAX = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private float low = MIN;
    private float high = MAX;
    private boolean draggingHigh;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 10 * context.getResources().getDisplayMetrics().density;
    }

    public float[] getCurrentRange() {
        return new float[]{low, high};
    }

    /**
     * Values are put in order and clamped to 0-100, where the library throws on values outside its
     * range.
     */
    public void setValue(float min, float max) {
        low = Math.max(MIN, Math.min(min, max));
        high = Math.min(MAX, Math.max(min, max));
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (radius * 3), heightMeasureSpec));
    }

    private float start() {
        return getPaddingLeft() + radius;
    }

    private float length() {
        return Math.max(1, getWidth() - getPaddingRight() - radius - start());
    }

    private float x(float value) {
        return start() + (value - MIN) / (MAX - MIN) * length();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius / 3);
        paint.setColor(Color.parseColor("#D7D7D7"));
        canvas.drawLine(start(), y, start() + length(), y, paint);
        paint.setColor(Color.parseColor("#FF406B"));
        canvas.drawLine(x(low), y, x(high), y, paint);
        canvas.drawCircle(x(low), y, radius, paint);
        canvas.drawCircle(x(high), y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = MIN + (event.getX() - start()) / length() * (MAX - MIN);
        value = Math.max(MIN, Math.min(MAX, value));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingHigh = Math.abs(value - high) < Math.abs(value - low) || (value > high);
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (draggingHigh) {
                    high = Math.max(low, value);
                } else {
                    low = Math.min(high, value);
                }
                invalidate();
                if (listener != null) {
                    listener.onRangeChanged(this, low, high, true);
                }
                break;
        }
        return true;
    }
}
