/*
 * Shows each ChildBeanX of an IntentClassifyBean as a RadioButton carrying its child name, with
 * the check state taken from the bean's isChecked().
 */
package com.ralbevan.parttimetalent.adapter;

import android.content.Context;
import android.widget.RadioButton;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.bean.IntentClassifyBean;

public class LabelIndustry1Adapter extends ListBaseAdapter<IntentClassifyBean.BodyBean.ChildBeanX> {


    private Context context;

    public LabelIndustry1Adapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.tv_label_grey_select;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        IntentClassifyBean.BodyBean.ChildBeanX bean = getDataList().get(position);
        RadioButton tvName = holder.getView(R.id.tv_name);
        tvName.setText(bean.getChildname());
        // The check state is set on every bind in both directions, so a recycled RadioButton never
        // keeps the check of the row it showed before.
        if (bean.isChecked()){
            tvName.setChecked(true);
        }else{
            tvName.setChecked(false);
        }
    }
}
