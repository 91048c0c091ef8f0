/*
 * Shows each label class as an icon loaded by Glide from getLabelicon() plus its class name, in
 * the tv_label row layout. Rows come from getDataList() by position.
 */
package com.ralbevan.parttimetalent.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.bean.LabelClassifyBean;

public class LabelClassifyAdapter extends ListBaseAdapter<LabelClassifyBean.BodyBean> {

    Context context;
    public LabelClassifyAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.tv_label;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        LabelClassifyBean.BodyBean bean = getDataList().get(position);
        ImageView imageView = holder.getView(R.id.image);
        TextView tvName = holder.getView(R.id.tv_name);
        // Glide is tied to the stored context, and the load is started on every bind so a recycled
        // ImageView gets the icon of its current row.
        Glide.with(context).load(bean.getLabelicon()).into(imageView);
        tvName.setText(bean.getClassname());
    }
}
