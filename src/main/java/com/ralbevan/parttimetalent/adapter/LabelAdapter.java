/*
 * Shows each leaf ChildBean of an IntentClassifyBean as a label carrying its child name, in the
 * tv_label_red_select row layout.
 */
package com.ralbevan.parttimetalent.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.bean.IntentClassifyBean;

public class LabelAdapter extends ListBaseAdapter<IntentClassifyBean.BodyBean.ChildBeanX.ChildBean> {


    public LabelAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tv_label_red_select;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Only the child name is bound, so any selection look comes from the row layout, not from
        // this adapter.
        IntentClassifyBean.BodyBean.ChildBeanX.ChildBean bean = getDataList().get(position);
        TextView tvName = holder.getView(R.id.tv_name);
        tvName.setText(bean.getChildname());
    }
}
