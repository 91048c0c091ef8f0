/*
 * Shows a wheel picker filled with one of four fixed option lists chosen by type. On confirm it
 * passes the selected option's text to a DialogInter and closes. The list is built in
 * setUiBeforShow, so items is null until the dialog is shown, and confirm indexes it by the
 * picker's current value.
 */
package com.ralbevan.parttimetalent.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.inter.DialogInter;
import com.flyco.dialog.widget.base.BaseDialog;

public class HouseAreaDialog extends BaseDialog {
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.np_house_area)
    MyNumberPicker npHouseArea;
    private Context context;
    private DialogInter inter;
    /**
     * 住房面积0 住房情况1 收入2 资产3
     */
    private int type = 0;
    /**
     * Option labels for the current type; the picker's value is an index into this array.
     */
    private String[] items;

    /**
     * type must be 0 to 3; any other value leaves items null, and setUiBeforShow fails on
     * items.length.
     */
    public HouseAreaDialog(Context context, DialogInter inter, int type) {
        super(context);
        this.context = context;
        this.inter = inter;
        this.type = type;
    }

    @Override
    public View onCreateView() {
        // Sets the dialog width as a 0.85 fraction through BaseDialog.
        widthScale(0.85F);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_house_area, null);
        ButterKnife.bind(this, view);
        return view;
    }

    private void initView() {

    }

    @Override
    public void setUiBeforShow() {
        // type picks the array that later indexes map into. For example, with type 2 and the
        // picker at 3, confirm sends the fourth entry of that list.
        switch (type) {
            case 0:
                items = new String[]{"保密", "90平方以下", "90平方以上", "120平方以上", "180平方以上", "220平方以上"};
                break;
            case 1:
                items = new String[]{"暂未购房", "自购住房（无贷款）", "自购住房（有贷款）", "拥有多套房产", "与人合租", "独自租房", "父母同住", "住亲戚家", "住单位", "需要时购房"};
                break;
            case 2:
                items = new String[]{"保密", "2000-5000", "5000-8000", "8000-10000", "10000以上", "20000以上"};
                break;
            case 3:
                items = new String[]{"无", "经济型", "20万以上", "30万以上", "50万以上", "100万以上", "200万以上"};
                break;
        }

        // Displayed values are set before the bounds, so the picker shows items[i] for each index
        // i from 0 up to the max.
        npHouseArea.setDisplayedValues(items);
        npHouseArea.setMinValue(0);
        // The picker's index range is kept equal to the array bounds, so items[getValue()] on
        // confirm stays in range.
        npHouseArea.setMaxValue(items.length - 1);
        // The picker always opens on the first entry, whatever was chosen on an earlier showing.
        npHouseArea.setValue(0);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values can't be typed in.
        npHouseArea.setDescendantFocusability(npHouseArea.FOCUS_BLOCK_DESCENDANTS);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Sends the label text, not the index.
                inter.getInfo(items[npHouseArea.getValue()]);
                dismiss();
                break;
        }
    }
}
