/*
 * Shows each help entry as one row holding its help title; getLayoutId names the row layout and
 * onBindItemHolder fills the row for a position from getDataList().
 */
package com.ralbevan.parttimetalent.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.bean.HelpBean;

public class HelpAdapter extends ListBaseAdapter<HelpBean.BodyBean> {


    private Context context;

    public HelpAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_help;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Only the title is bound; no other field of the bean appears in the row.
        HelpBean.BodyBean bean = getDataList().get(position);
        TextView tv_platform = holder.getView(R.id.tv_platform);
        tv_platform.setText(bean.getHelptitle());
    }
}
