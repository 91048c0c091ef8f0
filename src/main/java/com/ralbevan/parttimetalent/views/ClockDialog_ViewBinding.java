/*
 * Connects ClockDialog's timePicker, tvConfirm and tvCancel fields to the views with the matching
 * ids. Both buttons send taps to the dialog's onViewClicked through debouncing listeners. unbind
 * clears the fields and detaches the listeners through the views saved in tvConfirmView and
 * tvCancelView. It works only once: a second call throws IllegalStateException.
 */
package com.ralbevan.parttimetalent.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbevan.parttimetalent.R;

public class ClockDialog_ViewBinding implements Unbinder {
    private ClockDialog target;

    @UiThread
    public ClockDialog_ViewBinding(ClockDialog target) {
        // Uses the dialog window's decor view as the search root, so the views must already be in
        // that window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClockDialog_ViewBinding(ClockDialog target, View source) {
        this.target = target;

        // Throws if time_picker is missing from the layout or is not a TimePicker.
        target.timePicker = Utils.findRequiredViewAsType(source, R.id.time_picker, "field 'timePicker'", TimePicker.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        tvConfirmView = view;
        // Repeated taps in quick succession are ignored, so onViewClicked runs once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ClockDialog target = this.target;
        // Clearing target first means any later unbind call fails here instead of touching null
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.timePicker = null;
        target.tvConfirm = null;
        target.tvCancel = null;

        tvConfirmView.setOnClickListener(null);
        tvConfirmView = null;
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
    }

    private View tvConfirmView;
    private View tvCancelView;
}
