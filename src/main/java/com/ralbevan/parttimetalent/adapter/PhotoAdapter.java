/*
 * Binds a user's photo entries into item_photo rows. An entry with an empty image URL shows the
 * local upload placeholder and hides its delete icon. An entry with a URL loads that image through
 * Glide and shows the icon. Tapping the icon passes the row's position to PositionInter.callBack.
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

public class PhotoAdapter extends ListBaseAdapter<MySelfInfoBean.BodyBean.ImgBean> {

    private Context context;
    private PositionInter inter;

    public PhotoAdapter(Context context, PositionInter inter) {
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
        MySelfInfoBean.BodyBean.ImgBean bean = getDataList().get(position);
        ImageView imageDelete = holder.getView(R.id.image_delete);
        ImageView imageView = holder.getView(R.id.image);
        // TextUtils.isEmpty treats both null and "" as empty, so either one gets the placeholder
        // row.
        if (TextUtils.isEmpty(bean.getUserimg())) {
            imageDelete.setVisibility(View.GONE);
            Glide.with(context).load(R.mipmap.icon_shangchuanzhaopian).into(imageView);
        } else {
            imageDelete.setVisibility(View.VISIBLE);
            Glide.with(context).load(bean.getUserimg()).into(imageView);
        }
        // The position is captured when the row is bound, so the callback reports the row's index
        // at bind time even if the list shifts later.
        imageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inter.callBack(position);
            }
        });

    }
}
