/*
 * Shows each LabelConfirmBean as a label carrying its label name, in the tv_label_red row layout.
 */
package com.ralbevan.parttimetalent.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.bean.LabelConfirmBean;

public class LabelRedAdapter extends ListBaseAdapter<LabelConfirmBean> {


    public LabelRedAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tv_label_red;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Rows map one to one onto getDataList(), so position has to be within that list.
        LabelConfirmBean bean = getDataList().get(position);
        TextView tvName = holder.getView(R.id.tv_name);
        tvName.setText(bean.getLabelName());
    }
}
