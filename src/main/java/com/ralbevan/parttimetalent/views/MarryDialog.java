/*
 * A single-choice dialog that shows a string array in a number picker and, on confirm, reports the
 * selected string through DialogInter.getInfo. The picker's values are indexes from 0 to
 * items.length - 1, and the displayed values are the strings, so the selected value reads straight
 * back into items.
 */
package com.ralbevan.parttimetalent.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.inter.DialogInter;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * Picks one of the given items; DialogInter.getInfo gets the chosen text.
 */
public class MarryDialog extends BaseDialog {
    @BindView(R.id.np_marry)
    MyNumberPicker npMarry;
    private Context context;
    private DialogInter inter;
    private String[] items;

    public MarryDialog(Context context, String[] items, DialogInter inter) {
        super(context);
        this.context = context;
        this.items = items;
        this.inter = inter;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_marry, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        npMarry.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // items must hold at least one entry, because its length sets the maximum index.
        npMarry.setDisplayedValues(items);
        npMarry.setMinValue(0);
        npMarry.setMaxValue(items.length - 1);
        // The first item is selected whenever the dialog is prepared.
        npMarry.setValue(0);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_confirm) {
            // getValue is an index into items: with {"A","B","C"} and the second row chosen, the
            // callback gets "B".
            inter.getInfo(items[npMarry.getValue()]);
        }
        dismiss();
    }
}
