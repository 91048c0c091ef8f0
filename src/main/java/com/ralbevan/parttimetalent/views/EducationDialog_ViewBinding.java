/*
 * Connects EducationDialog's npEducation picker, cancel button and confirm button to their fields.
 * Both buttons send taps to onViewClicked through debouncing listeners. unbind clears the three
 * fields and detaches the listeners through the views saved in tvCancelView and tvConfirmView. It
 * works only once: a second call throws IllegalStateException.
 */
package com.ralbevan.parttimetalent.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbevan.parttimetalent.R;

public class EducationDialog_ViewBinding implements Unbinder {
    private EducationDialog target;

    @UiThread
    public EducationDialog_ViewBinding(EducationDialog target) {
        // Uses the dialog window's decor view as the search root, so the dialog's layout must
        // already be in that window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EducationDialog_ViewBinding(EducationDialog target, View source) {
        this.target = target;

        // Throws if np_education is missing or its view is not a MyNumberPicker.
        target.npEducation = Utils.findRequiredViewAsType(source, R.id.np_education, "field 'npEducation'", MyNumberPicker.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        tvCancelView = view;
        // Quick repeated taps are ignored, so cancel and confirm each run onViewClicked once per
        // tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        tvConfirmView = view;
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
        EducationDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.npEducation = null;
        target.tvCancel = null;
        target.tvConfirm = null;

        // The saved views are used because the dialog's fields were already set to null above.
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        tvConfirmView.setOnClickListener(null);
        tvConfirmView = null;
    }

    private View tvCancelView;
    private View tvConfirmView;
}
