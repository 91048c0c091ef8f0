/*
 * Binds team members into item_team rows, showing each one's avatar, nickname, price and user
 * number. The avatar loads through Glide into a circular image view, with a local logo shown as
 * the placeholder until the image arrives or when it cannot be loaded.
 */
package com.ralbevan.parttimetalent.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.bean.TeamBean;

import de.hdodenhof.circleimageview.CircleImageView;

public class TeamAdapter extends ListBaseAdapter<TeamBean.BodyBean> {

    private Context context;

    public TeamAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_team;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        TeamBean.BodyBean bean = getDataList().get(position);
        CircleImageView image_header = holder.getView(R.id.image_header);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_price = holder.getView(R.id.tv_price);
        TextView tv_id = holder.getView(R.id.tv_id);
        // Glide is tied to the adapter's context, so the load follows that context's lifecycle.
        Glide.with(context).load(bean.getHeadurl())
                .apply(new RequestOptions().placeholder(R.mipmap.logopro))
                .into(image_header);
        tv_name.setText(bean.getNickname());
        tv_price.setText(bean.getPrice());
        // The number is shown after an "ID:" prefix; a user number of 1024, for example, reads
        // "ID:1024".
        tv_id.setText("ID:" + bean.getUsernumber());


    }
}
