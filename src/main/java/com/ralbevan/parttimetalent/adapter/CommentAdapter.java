/*
 * Shows each comment as a row in item_comment with the commenter's avatar, name, time and text,
 * all taken from the bean as given.
 */
package com.ralbevan.parttimetalent.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.bean.CommentsBean;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentAdapter extends ListBaseAdapter<CommentsBean.BodyBean> {
    private Context context;

    public CommentAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_comment;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final CommentsBean.BodyBean bean = getDataList().get(position);
        CircleImageView image_header = holder.getView(R.id.image_header);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_content = holder.getView(R.id.tv_content);

        // The avatar loads with Glide's defaults and no placeholder or error image, and the
        // evaluation time string is shown unformatted.
        Glide.with(context).load(bean.getHeadurl()).into(image_header);
        tv_time.setText(bean.getEva_time());
        tv_name.setText(bean.getNickname());
        tv_content.setText(bean.getContent());

    }




}
