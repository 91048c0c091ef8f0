/*
 * Wires CertificateActivity's layout to its fields and its click handler. The constructor looks up
 * each required view under the source view, casts it to the field's type and stores it on the
 * target. For the back button and the nine clickable rows, it also attaches a debouncing listener
 * that forwards to target.onViewClicked, and keeps that view in its own field. unbind undoes all
 * of this after the constructor has run: it nulls every field the constructor set on the target,
 * detaches and drops each held view, and throws if called a second time.
 */
package com.ralbevan.parttimetalent.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbevan.parttimetalent.R;

public class CertificateActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is set in the constructor and cleared at the start of
   * unbind, so null here means the bindings are already gone.
   */
  private CertificateActivity target;

  /**
   * Holds the back button only so unbind can remove its click listener; the nine view fields below
   * hold the clickable rows for the same reason.
   */
  private View view2131296927;

  private View view2131296648;

  private View view2131296635;

  private View view2131296623;

  private View view2131296663;

  private View view2131296661;

  private View view2131296665;

  private View view2131296655;

  private View view2131296632;

  private View view2131296631;

  @UiThread
  public CertificateActivity_ViewBinding(CertificateActivity target) {
    // Searches from the window's decor view, so every id below must exist somewhere in the
    // activity's content once setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificateActivity_ViewBinding(final CertificateActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, so one found View can be cast into the target field and also
    // kept for later listener removal.
    View view;
    view = Utils.findRequiredView(source, R.id.title_left_one_btn, "field 'titleLeftOneBtn' and method 'onViewClicked'");
    target.titleLeftOneBtn = Utils.castView(view, R.id.title_left_one_btn, "field 'titleLeftOneBtn'", ImageView.class);
    view2131296927 = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
    // main-thread pass, so a fast double tap reaches onViewClicked once. All ten listeners call
    // the same method, which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only fields take lookup and cast in one call because no listener is attached to
    // them.
    target.tvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'tvMiddleTitle'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_phone, "field 'llPhone' and method 'onViewClicked'");
    target.llPhone = Utils.castView(view, R.id.ll_phone, "field 'llPhone'", RelativeLayout.class);
    view2131296648 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvIdentity = Utils.findRequiredViewAsType(source, R.id.tv_identity, "field 'tvIdentity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_identity, "field 'llIdentity' and method 'onViewClicked'");
    target.llIdentity = Utils.castView(view, R.id.ll_identity, "field 'llIdentity'", RelativeLayout.class);
    view2131296635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAlipay = Utils.findRequiredViewAsType(source, R.id.tv_alipay, "field 'tvAlipay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_alipay, "field 'llAlipay' and method 'onViewClicked'");
    target.llAlipay = Utils.castView(view, R.id.ll_alipay, "field 'llAlipay'", RelativeLayout.class);
    view2131296623 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWeixin = Utils.findRequiredViewAsType(source, R.id.tv_weixin, "field 'tvWeixin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_wixin, "field 'llWixin' and method 'onViewClicked'");
    target.llWixin = Utils.castView(view, R.id.ll_wixin, "field 'llWixin'", RelativeLayout.class);
    view2131296663 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWeibo = Utils.findRequiredViewAsType(source, R.id.tv_weibo, "field 'tvWeibo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_weibo, "field 'llWeibo' and method 'onViewClicked'");
    target.llWeibo = Utils.castView(view, R.id.ll_weibo, "field 'llWeibo'", RelativeLayout.class);
    view2131296661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvZhima = Utils.findRequiredViewAsType(source, R.id.tv_zhima, "field 'tvZhima'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_zhima, "field 'llZhima' and method 'onViewClicked'");
    target.llZhima = Utils.castView(view, R.id.ll_zhima, "field 'llZhima'", RelativeLayout.class);
    view2131296665 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSkill = Utils.findRequiredViewAsType(source, R.id.tv_skill, "field 'tvSkill'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_skill, "field 'llSkill' and method 'onViewClicked'");
    target.llSkill = Utils.castView(view, R.id.ll_skill, "field 'llSkill'", RelativeLayout.class);
    view2131296655 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvEducation = Utils.findRequiredViewAsType(source, R.id.tv_education, "field 'tvEducation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_education, "field 'llEducation' and method 'onViewClicked'");
    target.llEducation = Utils.castView(view, R.id.ll_education, "field 'llEducation'", RelativeLayout.class);
    view2131296632 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDriver = Utils.findRequiredViewAsType(source, R.id.tv_driver, "field 'tvDriver'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_driver, "field 'llDriver' and method 'onViewClicked'");
    target.llDriver = Utils.castView(view, R.id.ll_driver, "field 'llDriver'", RelativeLayout.class);
    view2131296631 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The status icons are bound last and get no listener; their order does not matter, only that
    // each id exists in the layout.
    target.imageWeibo = Utils.findRequiredViewAsType(source, R.id.image_weibo, "field 'imageWeibo'", ImageView.class);
    target.imageIden = Utils.findRequiredViewAsType(source, R.id.image_iden, "field 'imageIden'", ImageView.class);
    target.imageAlipay = Utils.findRequiredViewAsType(source, R.id.image_alipay, "field 'imageAlipay'", ImageView.class);
    target.imageWeixin = Utils.findRequiredViewAsType(source, R.id.image_weixin, "field 'imageWeixin'", ImageView.class);
    target.imageZhima = Utils.findRequiredViewAsType(source, R.id.image_zhima, "field 'imageZhima'", ImageView.class);
    target.imageSkill = Utils.findRequiredViewAsType(source, R.id.image_skill, "field 'imageSkill'", ImageView.class);
    target.imageEdu = Utils.findRequiredViewAsType(source, R.id.image_edu, "field 'imageEdu'", ImageView.class);
    target.imageDriver = Utils.findRequiredViewAsType(source, R.id.image_driver, "field 'imageDriver'", ImageView.class);
    target.imagePhone = Utils.findRequiredViewAsType(source, R.id.image_phone, "field 'imagePhone'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field to a local so it can be nulled before the rest of the teardown, which makes
    // the guard below catch any repeated call.
    CertificateActivity target = this.target;
    // A second unbind reaches this throw because the first one already nulled the field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the target's view references lets those views be collected even if the activity
    // object outlives its layout.
    target.titleLeftOneBtn = null;
    target.tvMiddleTitle = null;
    target.tvPhone = null;
    target.llPhone = null;
    target.tvIdentity = null;
    target.llIdentity = null;
    target.tvAlipay = null;
    target.llAlipay = null;
    target.tvWeixin = null;
    target.llWixin = null;
    target.tvWeibo = null;
    target.llWeibo = null;
    target.tvZhima = null;
    target.llZhima = null;
    target.tvSkill = null;
    target.llSkill = null;
    target.tvEducation = null;
    target.llEducation = null;
    target.tvDriver = null;
    target.llDriver = null;
    target.imageWeibo = null;
    target.imageIden = null;
    target.imageAlipay = null;
    target.imageWeixin = null;
    target.imageZhima = null;
    target.imageSkill = null;
    target.imageEdu = null;
    target.imageDriver = null;
    target.imagePhone = null;

    // Each listener is removed before its view is dropped, so a click delivered afterwards cannot
    // reach onViewClicked on an unbound activity. None of these fields is null here, because the
    // constructor assigns all ten before it can return.
    view2131296927.setOnClickListener(null);
    view2131296927 = null;
    view2131296648.setOnClickListener(null);
    view2131296648 = null;
    view2131296635.setOnClickListener(null);
    view2131296635 = null;
    view2131296623.setOnClickListener(null);
    view2131296623 = null;
    view2131296663.setOnClickListener(null);
    view2131296663 = null;
    view2131296661.setOnClickListener(null);
    view2131296661 = null;
    view2131296665.setOnClickListener(null);
    view2131296665 = null;
    view2131296655.setOnClickListener(null);
    view2131296655 = null;
    view2131296632.setOnClickListener(null);
    view2131296632 = null;
    view2131296631.setOnClickListener(null);
    view2131296631 = null;
  }
}
