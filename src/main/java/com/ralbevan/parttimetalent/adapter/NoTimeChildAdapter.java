/*
 * Shows each time entry of one date as a single text cell, reading the time string from the
 * TimeListBean at that position. NoTimeAdapter creates one instance per date row and supplies its
 * data list.
 */
package com.ralbevan.parttimetalent.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.bean.ConfirmOrderBean;

public class NoTimeChildAdapter extends ListBaseAdapter<ConfirmOrderBean.BodyBean.BkyyBean.TimeListBean> {
    private Context context;

    public NoTimeChildAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_no_time_child;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        ConfirmOrderBean.BodyBean.BkyyBean.TimeListBean bean = getDataList().get(position);
        TextView tv_time = holder.getView(R.id.tv_time);
        tv_time.setText(bean.getTime());
    }
}
