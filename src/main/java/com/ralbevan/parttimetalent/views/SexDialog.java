/*
 * Offers three sex options and a cancel button. A chosen option reports its numeric code and its
 * on-screen label through GetAgeInter. Every click closes the dialog.
 */
package com.ralbevan.parttimetalent.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.inter.GetAgeInter;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * Sex choice of a job post: getAge gets the value (1 男, 2 女, 3 不限) in its third argument and
 * the shown text in its fourth.
 */
public class SexDialog extends BaseDialog {
    private Context context;
    private GetAgeInter inter;

    public SexDialog(Context context, GetAgeInter inter) {
        super(context);
        this.context = context;
        this.inter = inter;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sex, null);
        ButterKnife.bind(this, view);
        return view;
    }


    @OnClick({R.id.tv_man, R.id.tv_woman, R.id.tv_unlimited, R.id.tv_cancel})
    public void onViewClicked(View view) {
        // The label comes from the clicked view itself, so the text sent is the text the user saw.
        String text = ((TextView) view).getText().toString();
        // The first two arguments are always 0. Cancel matches no case and sends nothing.
        switch (view.getId()) {
            case R.id.tv_man:
                inter.getAge(0, 0, 1, text);
                break;
            case R.id.tv_woman:
                inter.getAge(0, 0, 2, text);
                break;
            case R.id.tv_unlimited:
                inter.getAge(0, 0, 3, text);
                break;
        }
        // Closes after every button, cancel included.
        dismiss();
    }
}
