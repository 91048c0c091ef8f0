/*
 * Collects a price and whether it is charged per day or per hour, and passes both to
 * DialogInter.getWorkInfo on confirm.
 */
package com.ralbevan.parttimetalent.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.inter.DialogInter;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * Price of a label: getWorkInfo gets the time type ("1" per day, "2" per hour), the price and "".
 */
public class PricingDialog extends BaseDialog {
    @BindView(R.id.rb_day)
    RadioButton rbDay;
    @BindView(R.id.et_price)
    EditText etPrice;
    private Context context;
    private DialogInter inter;

    public PricingDialog(Context context, DialogInter inter) {
        super(context);
        this.context = context;
        this.inter = inter;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pricing, null);
        ButterKnife.bind(this, view);
        return view;
    }


    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_confirm) {
            // The price is sent as typed, possibly empty. Any state of rbDay other than checked
            // counts as per hour, so "2" is also sent when no button is selected.
            inter.getWorkInfo(rbDay.isChecked() ? "1" : "2", etPrice.getText().toString(), "");
        }
        dismiss();
    }
}
