/*
 * Shows each child label of an order-receiving category as one text row in the tv_classify layout,
 * with the label name as its only content.
 */
package com.ralbevan.parttimetalent.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.bean.OrderRecBean;

public class ClassifyAdaper  extends  ListBaseAdapter<OrderRecBean.BodyBean.ChildBeanX>{
    private Context context;

    public ClassifyAdaper(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.tv_classify;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // The item comes from the base adapter's data list, so position must be within that list's
        // range.
        final OrderRecBean.BodyBean.ChildBeanX  bean= getDataList().get(position);
        TextView tv_name = holder.getView(R.id.tv_name);
        tv_name.setText(bean.getLabelname());

    }




}
