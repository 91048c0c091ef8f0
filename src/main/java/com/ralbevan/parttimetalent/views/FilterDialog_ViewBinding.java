/*
 * Connects FilterDialog's view fields to the views in a root and routes clicks from six of them to
 * onViewClicked. The constructor looks up each id, casts the view to the field's type and stores
 * it on the dialog. It also keeps its own reference to every view that received a click listener.
 * unbind undoes all of this once, nulling the dialog's fields and detaching the listeners; a
 * second call throws.
 */
package com.ralbevan.parttimetalent.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbevan.parttimetalent.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.jaygoo.widget.RangeSeekBar;

public class FilterDialog_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  private FilterDialog target;

  /**
   * These six references are kept only so unbind can remove the click listeners installed on them.
   */
  private View viewRbMen;
  private View viewRbWomen;
  private View viewTvCancel;
  private View viewTvConfirm;
  private View viewRbAll;
  private View viewTvDistance;

  @UiThread
  public FilterDialog_ViewBinding(FilterDialog target) {
    // With no explicit root, lookups start from the dialog window's decor view, so the content
    // must already be set on the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilterDialog_ViewBinding(final FilterDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted description if the id is missing or the view
    // has another type, so the layout must contain every id bound here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", LRecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rb_men, "field 'rbMen' and method 'onViewClicked'");
    target.rbMen = Utils.castView(view, R.id.rb_men, "field 'rbMen'", RadioButton.class);
    viewRbMen = view;
    // DebouncingOnClickListener forwards clicks through doClick and drops repeat clicks that
    // arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_women, "field 'rbWomen' and method 'onViewClicked'");
    target.rbWomen = Utils.castView(view, R.id.rb_women, "field 'rbWomen'", RadioButton.class);
    viewRbWomen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRange = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'tvRange'", TextView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", RangeSeekBar.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewTvCancel = view;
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
    view = Utils.findRequiredView(source, R.id.rb_all, "field 'rbAll' and method 'onViewClicked'");
    target.rbAll = Utils.castView(view, R.id.rb_all, "field 'rbAll'", RadioButton.class);
    viewRbAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_distance, "field 'tvDistance' and method 'onViewClicked'");
    target.tvDistance = Utils.castView(view, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    viewTvDistance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rgTime gets no click listener here; FilterDialog attaches its own checked-change listener.
    target.rgTime = Utils.findRequiredViewAsType(source, R.id.rg_time, "field 'rgTime'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterDialog target = this.target;
    // target doubles as the bound flag, so a second unbind throws instead of touching views that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.rbMen = null;
    target.rbWomen = null;
    target.tvRange = null;
    target.seekbar = null;
    target.tvCancel = null;
    target.tvConfirm = null;
    target.rbAll = null;
    target.tvDistance = null;
    target.rgTime = null;

    // Detaching the listeners drops the references they hold back to the dialog.
    viewRbMen.setOnClickListener(null);
    viewRbMen = null;
    viewRbWomen.setOnClickListener(null);
    viewRbWomen = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
    viewRbAll.setOnClickListener(null);
    viewRbAll = null;
    viewTvDistance.setOnClickListener(null);
    viewTvDistance = null;
  }
}
