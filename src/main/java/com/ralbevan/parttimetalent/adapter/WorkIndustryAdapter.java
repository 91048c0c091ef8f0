/*
 * Binds industry entries into item_dialog_filter rows, showing each entry's classname. Every row's
 * title receives 16 dp of padding on all four sides, converted to pixels for the device on each
 * bind.
 */
package com.ralbevan.parttimetalent.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.bean.NoSetIntentBean;
import com.ralbevan.parttimetalent.utils.DisplayUtil;

public class WorkIndustryAdapter extends ListBaseAdapter<NoSetIntentBean.BodyBean> {

    private Context context;

    public WorkIndustryAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dialog_filter;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        NoSetIntentBean.BodyBean bean = getDataList().get(position);
        TextView tv_title = holder.getView(R.id.tv_title);
        // The dp value is converted against this context's display, and setPadding replaces any
        // padding the title had from its layout.
        int padding = DisplayUtil.dip2px(context, 16);
        tv_title.setPadding(padding, padding, padding, padding);
        tv_title.setText(bean.getClassname());

    }
}
