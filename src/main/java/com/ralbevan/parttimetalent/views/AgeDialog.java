/*
 * Shows a date-picker dialog and hands the chosen date to a GetAgeInter callback, with the month
 * made 1-based and the value DateUtil.getAstro returns for that month and day. onCreateView
 * inflates the layout and binds the picker and buttons, which setUiBeforShow and the click handler
 * then use. When isCurrent is false the picker starts at 1 January 1990; otherwise it keeps its
 * default date.
 */
package com.ralbevan.parttimetalent.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.inter.GetAgeInter;
import com.ralbevan.parttimetalent.utils.DateUtil;
import com.flyco.dialog.widget.base.BaseDialog;

public class AgeDialog extends BaseDialog {
    private Context context;
    private GetAgeInter inter;
    private boolean isCurrent;
    @BindView(R.id.datepicker)
    DatePicker datepicker;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;


    public AgeDialog(Context context, GetAgeInter inter, boolean isCurrent) {
        super(context);
        this.context = context;
        this.inter = inter;
        this.isCurrent = isCurrent;
    }


    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_age, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        if (!isCurrent) {
            // DatePicker months are 0-based, so 0 means January. The null listener means date
            // changes report nothing until confirm is tapped.
            datepicker.init(1990, 0, 1, null);
        }

        datepicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);//设置日期picker不可编辑
    }

    @OnClick({R.id.tv_confirm, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // Adding 1 turns the picker's 0-based month into 1 to 12. For example, March is 2
                // on the picker and 3 in both getAstro and the callback.
                String astro = DateUtil.getAstro(datepicker.getMonth() + 1, datepicker.getDayOfMonth());
                inter.getAge(datepicker.getYear(), datepicker.getMonth() + 1, datepicker.getDayOfMonth(), astro);
                // The dialog closes only after the callback returns, so the callback sees the
                // picker values before dismissal.
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
