// Replacement for FlycoDialog's widget.NormalListDialog; only what the app calls.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.widget.base.BaseDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A title over a list of items built in code; tapping an item closes the dialog. */
public class NormalListDialog extends BaseDialog<NormalListDialog> {
    private final List<String> items = new ArrayList<>();
    protected boolean titleShow = true;
    private String title = "提示";
    private float titleTextSize = 16.5f;
    private int titleBgColor = Color.parseColor("#303030");
    private int titleTextColor = Color.WHITE;
    private int itemPressColor = Color.parseColor("#E3E3E3");
    private int itemTextColor = Color.parseColor("#303030");
    private float itemTextSize = 15;
    private float cornerRadius = 5;

    public NormalListDialog(Context context, String[] items) {
        super(context);
        this.items.addAll(Arrays.asList(items));
    }

    public NormalListDialog(Context context, ArrayList<DialogMenuItem> items) {
        super(context);
        for (DialogMenuItem item : items) {
            this.items.add(item.operName);
        }
    }

    public NormalListDialog title(String title) {
        this.title = title;
        return this;
    }

    public NormalListDialog titleTextSize_SP(float sp) {
        titleTextSize = sp;
        return this;
    }

    public NormalListDialog titleBgColor(int color) {
        titleBgColor = color;
        return this;
    }

    public NormalListDialog titleTextColor(int color) {
        titleTextColor = color;
        return this;
    }

    public NormalListDialog itemPressColor(int color) {
        itemPressColor = color;
        return this;
    }

    public NormalListDialog itemTextColor(int color) {
        itemTextColor = color;
        return this;
    }

    public NormalListDialog itemTextSize(float sp) {
        itemTextSize = sp;
        return this;
    }

    public NormalListDialog cornerRadius(float dp) {
        cornerRadius = dp;
        return this;
    }

    @Override
    public View onCreateView() {
        LinearLayout root = column(Color.WHITE, cornerRadius);
        if (titleShow) {
            TextView titleView = row(title, titleTextColor, titleTextSize);
            titleView.setBackgroundColor(titleBgColor);
            root.addView(titleView);
        }
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (String item : items) {
            TextView row = row(item, itemTextColor, itemTextSize);
            row.setBackground(pressable(itemPressColor));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only closes the dialog here; FlycoDialog's list reports the tapped
                    // item to an OnOperItemClickL listener.
                    dismiss();
                }
            });
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        root.addView(scroll);
        return root;
    }

    protected TextView row(String text, int color, float sp) {
        TextView view = text(text, color, sp, Gravity.CENTER);
        view.setPadding(dp(15), dp(12), dp(15), dp(12));
        return view;
    }
}
