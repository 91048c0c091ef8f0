// Replacement for FlycoDialog's widget.base.BaseDialog; only what the app calls.
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;

/**
 * A dialog whose content comes from onCreateView (on first show); setUiBeforShow runs each time
 * before it shows; the window takes widthScale of the screen width.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    private float widthScale = 0.88f;

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public abstract View onCreateView();

    public void setUiBeforShow() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforShow();
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        getWindow().setLayout((int) (width * widthScale), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public T widthScale(float widthScale) {
        this.widthScale = widthScale;
        return self();
    }

    /**
     * The animation is ignored here; FlycoDialog plays it when the dialog shows.
     */
    public T showAnim(BaseAnimatorSet animation) {
        return self();
    }

    /**
     * The animation is ignored here; FlycoDialog plays it when the dialog closes.
     */
    public T dismissAnim(BaseAnimatorSet animation) {
        return self();
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    protected int dp(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A vertical layout on a rounded background of the color (see roundBackground). */
    protected LinearLayout column(int color, float radiusDp) {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackground(roundBackground(color, radiusDp));
        return column;
    }

    protected TextView text(String text, int color, float sp, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(gravity);
        return view;
    }

    /** A rounded background of the color; the window's own background is cleared for it. */
    protected Drawable roundBackground(int color, float radiusDp) {
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(dp(radiusDp));
        return bg;
    }

    protected static Drawable pressable(int pressedColor) {
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        d.addState(new int[0], new ColorDrawable(0));
        return d;
    }
}
