/*
 * Shows an education-level picker and passes the chosen label to a DialogInter callback.
 * onCreateView sets the dialog to 85% of the screen width and binds the picker and buttons.
 * setUiBeforShow then loads eight levels, from primary school up to postdoctoral, into the picker
 * and selects the first one. Confirm reads the picker's value as an index into the same array.
 */
package com.ralbevan.parttimetalent.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.inter.DialogInter;
import com.flyco.dialog.widget.base.BaseDialog;

public class EducationDialog  extends BaseDialog {

    private Context context;
    private DialogInter inter;
    @BindView(R.id.np_education)
    MyNumberPicker npEducation;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    /**
     * Filled in setUiBeforShow. The confirm handler indexes this array, so it must be set before
     * confirm is tapped.
     */
    private String[] educations;


    public EducationDialog(Context context, DialogInter inter ) {
        super(context);
        this.context = context;
        this.inter = inter;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_education, null);
        ButterKnife.bind(this, view);

        return view;
    }

    private void initView(){

    }

    @Override
    public void setUiBeforShow() {
        // Blocks focus on the picker's child views, so the displayed text cannot be edited with
        // the keyboard.
        npEducation.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        educations = new String[]{"小学", "初中", "高中","大专", "本科", "研究生", "博士", "博士后"};
        npEducation.setDisplayedValues(educations);

        npEducation.setMinValue(0);
        // The range 0 to 7 matches the eight entries, so the picker's value is always a valid
        // index into educations.
        npEducation.setMaxValue(educations.length-1);
        npEducation.setValue(0);

    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Passes the label text, not the index; the level is always one of the eight
                // strings above.
                inter.getInfo(educations[npEducation.getValue()]);
                dismiss();
                break;
        }
    }
}
