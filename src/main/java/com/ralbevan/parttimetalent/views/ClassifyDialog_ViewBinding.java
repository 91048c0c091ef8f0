/*
 * Connects ClassifyDialog's cancel button, confirm button and tag flow layout to its fields. Both
 * buttons send taps to onViewClicked through debouncing listeners. unbind undoes this once,
 * clearing the three fields and detaching the listeners held in tvCancelView and tvConfirmView. A
 * second call to unbind throws IllegalStateException.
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
import com.zhy.view.flowlayout.TagFlowLayout;

public class ClassifyDialog_ViewBinding implements Unbinder {
    private ClassifyDialog target;

    @UiThread
    public ClassifyDialog_ViewBinding(ClassifyDialog target) {
        // Looks views up in the dialog window's decor view, so the dialog's layout must already be
        // in that window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClassifyDialog_ViewBinding(ClassifyDialog target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException naming the field and method when tv_cancel is not in the
        // layout.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        tvCancelView = view;
        // Debouncing ignores quick repeated taps, so one tap gives one call to onViewClicked.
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
        // The flow layout gets no listener, so unbind only has to clear its field.
        target.flowlayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowlayout'", TagFlowLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassifyDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCancel = null;
        target.tvConfirm = null;
        target.flowlayout = null;

        // The saved views are used here because the dialog's fields were already cleared above.
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        tvConfirmView.setOnClickListener(null);
        tvConfirmView = null;
    }

    private View tvCancelView;
    private View tvConfirmView;
}
