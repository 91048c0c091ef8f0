/*
 * Binds the EditHyyrActivity layout's back button, middle title and expandable list into the
 * activity's fields, and sends clicks on the first two to the activity's onViewClicked through
 * debounced listeners. The one-argument constructor looks views up under the window's decor view,
 * so the content view must already be set. unbind clears the fields and listeners once; after that
 * the target is null and a second call throws.
 */
package com.ralbevan.parttimetalent.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbevan.parttimetalent.R;

public class EditHyyrActivity_ViewBinding implements Unbinder {
  private EditHyyrActivity target;

  /**
   * Held only so unbind can detach the back button's click listener; the next field does the same
   * for the title.
   */
  private View view2131296927;

  private View view2131297060;

  @UiThread
  public EditHyyrActivity_ViewBinding(EditHyyrActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditHyyrActivity_ViewBinding(final EditHyyrActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, so a layout lacking either
    // clickable view fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.title_left_one_btn, "field 'titleLeftOneBtn' and method 'onViewClicked'");
    target.titleLeftOneBtn = Utils.castView(view, R.id.title_left_one_btn, "field 'titleLeftOneBtn'", ImageView.class);
    view2131296927 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_middle_title, "field 'tvMiddleTitle' and method 'onViewClicked'");
    target.tvMiddleTitle = Utils.castView(view, R.id.tv_middle_title, "field 'tvMiddleTitle'", TextView.class);
    view2131297060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.expandListview = Utils.findRequiredViewAsType(source, R.id.expand_listview, "field 'expandListview'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditHyyrActivity target = this.target;
    // Clearing target before the fields makes any later unbind call fail fast here instead of
    // touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeftOneBtn = null;
    target.tvMiddleTitle = null;
    target.expandListview = null;

    view2131296927.setOnClickListener(null);
    view2131296927 = null;
    view2131297060.setOnClickListener(null);
    view2131297060 = null;
  }
}
