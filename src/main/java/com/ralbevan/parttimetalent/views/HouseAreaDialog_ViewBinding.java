/*
 * Looks up HouseAreaDialog's cancel view, confirm view and picker in a root view and stores them
 * on the dialog. Taps on cancel and confirm are routed to onViewClicked. unbind clears those
 * fields and listeners once, and calling it again throws.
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

public class HouseAreaDialog_ViewBinding implements Unbinder {
  private HouseAreaDialog target;

  private View viewTvCancel;
  private View viewTvConfirm;

  @UiThread
  public HouseAreaDialog_ViewBinding(HouseAreaDialog target) {
    // With no explicit root, lookups start from the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HouseAreaDialog_ViewBinding(final HouseAreaDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewTvCancel = view;
    // Taps are forwarded through a debouncing listener, which drops repeat taps that arrive in
    // quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The picker is bound with no listener; the dialog reads its value only on confirm.
    target.npHouseArea = Utils.findRequiredViewAsType(source, R.id.np_house_area, "field 'npHouseArea'", MyNumberPicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseAreaDialog target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.tvConfirm = null;
    target.npHouseArea = null;

    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
  }
}
