/*
 * Lets the user choose a record type with radio buttons and a year and a month with number
 * pickers, then reports all three on confirm. setUiBeforShow sets the year range and selects the
 * current year and month. onViewClicked then turns the checked radio button into a state code and
 * builds a month string from the picker values.
 */
package com.ralbevan.parttimetalent.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.inter.GetAgeInter;
import com.flyco.dialog.widget.base.BaseDialog;

import java.util.Calendar;

/**
 * Filter of the wallet records: getAge gets the state (0 all, 1 income, 2 expense), the year,
 * the month and the month as "yyyy-MM".
 */
public class IncomeFilterDialog extends BaseDialog {
    @BindView(R.id.rg_state)
    RadioGroup rgState;
    @BindView(R.id.np_year)
    MyNumberPicker npYear;
    @BindView(R.id.np_month)
    MyNumberPicker npMonth;
    private Context context;
    private GetAgeInter inter;

    public IncomeFilterDialog(Context context, GetAgeInter inter) {
        super(context);
        this.context = context;
        this.inter = inter;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_income_filter, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        Calendar now = Calendar.getInstance();
        npYear.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // If the current year is Y, the range is Y-10 to Y, which makes eleven selectable years
        // ending at the current one.
        npYear.setMinValue(now.get(Calendar.YEAR) - 10);
        npYear.setMaxValue(now.get(Calendar.YEAR));
        npYear.setValue(now.get(Calendar.YEAR));
        npMonth.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        npMonth.setMinValue(1);
        npMonth.setMaxValue(12);
        // Calendar.MONTH counts from 0, so 1 is added to fit the picker's 1 to 12 range.
        npMonth.setValue(now.get(Calendar.MONTH) + 1);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_confirm) {
            int state;
            switch (rgState.getCheckedRadioButtonId()) {
                case R.id.rb_income:
                    state = 1;
                    break;
                case R.id.rb_expend:
                    state = 2;
                    break;
                // Any other id, including -1 when no button is checked, falls back to 0 (all
                // records).
                default:
                    state = 0;
                    break;
            }
            int year = npYear.getValue();
            int month = npMonth.getValue();
            // The month is padded to two digits, so month 4 comes out as "04" after the year and
            // the dash.
            inter.getAge(state, year, month, String.format("%d-%02d", year, month));
        }
        // Both buttons close the dialog; only confirm reports anything.
        dismiss();
    }
}
