/*
 * Offers two payment buttons and a cancel button. A payment button reports its code through
 * DialogPayInter.payType, and then the dialog closes.
 */
package com.ralbevan.parttimetalent.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.inter.DialogPayInter;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * Payment type choice: DialogPayInter.payType gets 1 for Alipay, 2 for WeChat Pay.
 */
public class PayTypeDialog extends BaseDialog {
    private Context context;
    private DialogPayInter inter;

    public PayTypeDialog(Context context, DialogPayInter inter) {
        super(context);
        this.context = context;
        this.inter = inter;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_type, null);
        ButterKnife.bind(this, view);
        return view;
    }


    @OnClick({R.id.tv_alipay, R.id.tv_wxpay, R.id.tv_cancel})
    public void onViewClicked(View view) {
        // tv_cancel has no case, so cancelling reports nothing and only dismisses.
        switch (view.getId()) {
            case R.id.tv_alipay:
                inter.payType(1);
                break;
            case R.id.tv_wxpay:
                inter.payType(2);
                break;
        }
        // Every click closes the dialog, whichever button it was.
        dismiss();
    }
}
