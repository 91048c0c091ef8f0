/*
 * Shows the labels of one class, given at construction, as item_label_name rows with the label's
 * name. Tap handling is the base adapter's, which passes the tapped ChildBeanX to the item
 * listener.
 */
package com.ralbevan.parttimetalent.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.bean.IntentClassifyBean;

import java.util.List;

/**
 * Grid of the labels of one class; a tap reports the tapped label.
 */
public class LabelItemAdapter extends ListBaseAdapter<IntentClassifyBean.BodyBean.ChildBeanX> {

    public LabelItemAdapter(Context context, List<IntentClassifyBean.BodyBean.ChildBeanX> beans) {
        super(context);
        // Copies the given labels into the adapter's own list, so later changes to beans do not
        // show until setDataList is called again.
        setDataList(beans);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_label_name;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        IntentClassifyBean.BodyBean.ChildBeanX bean = getDataList().get(position);
        TextView tvName = holder.getView(R.id.tv_name);
        tvName.setText(bean.getChildname());
    }
}
