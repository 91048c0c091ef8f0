/*
 * Lists contacts, with each row showing the nickname, the phonename field and the avatar. Each
 * row's confirm control reports its position to the PositionInter passed in by the caller, and
 * that callback decides what confirming does.
 */
package com.ralbevan.parttimetalent.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.bean.ContactsBean;
import com.ralbevan.parttimetalent.inter.PositionInter;

public class ContactsAdapter extends ListBaseAdapter<ContactsBean.BodyBean> {
    private Context context;
    private PositionInter inter;

    public ContactsAdapter(Context context,PositionInter inter) {
        super(context);
        this.context = context;
        this.inter = inter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_contacts;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final ContactsBean.BodyBean contactBean= getDataList().get(position);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvRemark = holder.getView(R.id.tv_remark);
        TextView tvConfirm = holder.getView(R.id.tv_confirm);
        ImageView image_header = holder.getView(R.id.image_header);

        tvName.setText(contactBean.getNickname());
        // The remark line is filled from the phonename field.
        tvRemark.setText(contactBean.getPhonename());

        Glide.with(context).load(contactBean.getHeadurl()).into(image_header);
        // The listener is replaced on every bind, so the callback receives the position this
        // holder was most recently bound with.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inter.callBack(position);
            }
        });

    }




}
