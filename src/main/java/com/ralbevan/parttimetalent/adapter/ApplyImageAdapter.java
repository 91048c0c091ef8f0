package com.ralbevan.parttimetalent.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.bean.PublishDetailBean;

import java.util.List;

/**
 * Row of avatars: the users who signed up for a job, or nearby users.
 */
public class ApplyImageAdapter extends ListBaseAdapter<PublishDetailBean.BodyBean.BmqkBean> {

    /**
     * It accepts a list of any subtype, as NearByImageAdapter passes. setDataList copies the items
     * into the adapter's own list.
     */
    public ApplyImageAdapter(Context context, List<? extends PublishDetailBean.BodyBean.BmqkBean> images) {
        super(context);
        setDataList(images);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_head_image;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        loadHead(holder, getDataList().get(position).getHeadurl());
    }

    /** Loads an avatar into the row's image_header, with the logo until it comes. */
    static void loadHead(SuperViewHolder holder, String url) {
        ImageView imageHeader = holder.getView(R.id.image_header);
        // The context comes from the image view itself, so the holder is all this needs. A failed
        // load shows the logo, the same as while loading.
        Glide.with(imageHeader.getContext()).load(url)
                .apply(new RequestOptions().error(R.mipmap.logopro).placeholder(R.mipmap.logopro))
                .into(imageHeader);
    }
}
