/*
 * Shows each OrderRecBean.BodyBean as one row holding only its class name; getLayoutId names the
 * row layout and onBindItemHolder fills the title for a position from getDataList().
 */
package com.ralbevan.parttimetalent.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.bean.OrderRecBean;

public class FilterListAdapter extends ListBaseAdapter<OrderRecBean.BodyBean> {


    private Context context;

    public FilterListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dialog_filter;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // The list is indexed directly, so position has to be within getDataList().
        OrderRecBean.BodyBean bean = getDataList().get(position);
        TextView tv_title = holder.getView(R.id.tv_title);
        tv_title.setText(bean.getClassname());
    }
}
