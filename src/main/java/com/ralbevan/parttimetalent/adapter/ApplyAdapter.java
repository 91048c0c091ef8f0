/*
 * Binds the sign-up list to rows of item_apply. Each row loads the person's avatar through
 * ApplyImageAdapter's shared loader and shows their nickname.
 */
package com.ralbevan.parttimetalent.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.bean.ApplyListBean;

/**
 * Users who signed up for a job: avatar and name.
 */
public class ApplyAdapter extends ListBaseAdapter<ApplyListBean.BodyBean> {

    public ApplyAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_apply;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Rows come from the list held by the base adapter, so position indexes getDataList
        // directly.
        ApplyListBean.BodyBean bean = getDataList().get(position);
        ApplyImageAdapter.loadHead(holder, bean.getHeadurl());
        TextView tvName = holder.getView(R.id.tv_name);
        tvName.setText(bean.getNickname());
    }
}
