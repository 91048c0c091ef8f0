/*
 * Shows a user's work labels, one row each, with a price marked per day or per hour. Each row also
 * has a status line, which needs both the user's online flag and a label that is not closed. The
 * online flag is one value for the whole list, set through setOnline, and changing it rebinds
 * every row. Taps on a row's phone button go to the AttentionFace set by TextListener.
 */
package com.ralbevan.parttimetalent.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.bean.ClassIntentListBean;
import com.ralbevan.parttimetalent.interfaces.AttentionFace;

/**
 * A user's labels: name, price and whether an order can be placed now; the phone button reports
 * its row to the AttentionFace listener.
 */
public class AttentionClassifyAdapter extends ListBaseAdapter<ClassIntentListBean.BodyBean> {

    private AttentionFace face;
    /** 1 online, 0 offline */
    private int online;

    public AttentionClassifyAdapter(Context context) {
        super(context);
    }

    /**
     * Until this is called, taps on the phone button are ignored.
     */
    public void TextListener(AttentionFace face) {
        this.face = face;
    }

    /**
     * The flag applies to every row, so the whole list is rebound.
     */
    public void setOnline(int online) {
        this.online = online;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_attention_classify;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        ClassIntentListBean.BodyBean bean = getDataList().get(position);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvPrice = holder.getView(R.id.tv_price);
        TextView tvStatus = holder.getView(R.id.tv_status);
        TextView tvPhone = holder.getView(R.id.tv_phone);
        tvName.setText(bean.getLabelname());
        // labeltime 1 means a daily price and any other value an hourly one. For example, price
        // "80" with labeltime 2 shows "80元/小时".
        tvPrice.setText(bean.getLabelprice() + (bean.getLabeltime() == 1 ? "元/天" : "元/小时"));
        // start 2: the label is closed
        tvStatus.setText(online == 1 && bean.getStart() != 2 ? "可接单" : "不可接单");
        // The listener gets the row's position as it was at bind time.
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (face != null) {
                    face.onClice(position);
                }
            }
        });
    }
}
