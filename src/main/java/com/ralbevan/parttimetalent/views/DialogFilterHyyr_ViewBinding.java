/*
 * Connects DialogFilterHyyr's expandListview field to the ExpandableListView with id
 * expand_listview. No listeners are attached here. unbind clears the field once; a second call
 * throws IllegalStateException.
 */
package com.ralbevan.parttimetalent.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbevan.parttimetalent.R;

public class DialogFilterHyyr_ViewBinding implements Unbinder {
    private DialogFilterHyyr target;

    @UiThread
    public DialogFilterHyyr_ViewBinding(DialogFilterHyyr target) {
        // Searches the dialog window's decor view, so the layout must already be in that window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DialogFilterHyyr_ViewBinding(DialogFilterHyyr target, View source) {
        this.target = target;

        // Throws if expand_listview is missing or is not an ExpandableListView.
        target.expandListview = Utils.findRequiredViewAsType(source, R.id.expand_listview, "field 'expandListview'", ExpandableListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogFilterHyyr target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.expandListview = null;
    }
}
