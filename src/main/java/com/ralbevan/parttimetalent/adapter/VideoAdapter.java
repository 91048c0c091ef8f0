/*
 * Binds a user's video entries into the same item_photo layout used for photos, showing each
 * video's cover image. An entry with an empty cover URL shows the local upload placeholder and
 * hides the delete icon. An entry with a cover loads it through Glide and shows the icon, whose
 * tap passes the row's position to PositionInter.callBack.
 */
package com.ralbevan.parttimetalent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.bean.MySelfInfoBean;
import com.ralbevan.parttimetalent.inter.PositionInter;

public class VideoAdapter extends ListBaseAdapter<MySelfInfoBean.BodyBean.ViedoBean> {

    private Context context;
    private PositionInter inter;

    public VideoAdapter(Context context, PositionInter inter) {
        super(context);
        this.context = context;
        this.inter = inter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_photo;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        MySelfInfoBean.BodyBean.ViedoBean bean = getDataList().get(position);
        ImageView imageDelete = holder.getView(R.id.image_delete);
        ImageView imageView = holder.getView(R.id.image);
        // Whether a cover URL exists decides the row's mode: null or "" gives the upload
        // placeholder, and any other value gives a deletable video.
        if (TextUtils.isEmpty(bean.getCover())) {
            imageDelete.setVisibility(View.GONE);
            Glide.with(context).load(R.mipmap.icon_shangchuanshipin).into(imageView);
        } else {
            imageDelete.setVisibility(View.VISIBLE);
            Glide.with(context).load(bean.getCover()).into(imageView);
        }
        // The position is fixed at bind time, so the callback reports the index the row had when
        // it was last bound.
        imageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inter.callBack(position);
            }
        });

    }
}
