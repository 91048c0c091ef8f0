// Replacement for FlycoDialog's widget.ActionSheetDialog; only what the app calls.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A list of items at the bottom of the screen with a cancel button under it. */
public class ActionSheetDialog extends NormalListDialog {
    /**
     * animateView is ignored here; FlycoDialog's action sheet animates that view as the sheet
     * shows and closes.
     */
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context, items);
        widthScale(0.95f);
        title("请选择");
        titleBgColor(Color.parseColor("#F2F2F2"));
        titleTextColor(Color.parseColor("#8F8F8F"));
        itemTextColor(Color.parseColor("#0A5EE2"));
    }

    public ActionSheetDialog isTitleShow(boolean titleShow) {
        this.titleShow = titleShow;
        return this;
    }

    @Override
    public View onCreateView() {
        getWindow().setGravity(Gravity.BOTTOM);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(super.onCreateView());
        TextView cancel = row("取消", Color.parseColor("#0A5EE2"), 16);
        cancel.setBackground(roundBackground(Color.WHITE, 5));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, dp(8), 0, dp(8));
        root.addView(cancel, lp);
        return root;
    }
}
