package com.ralbevan.parttimetalent.adapter;

import android.content.Context;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.bean.NearByInfoBean;

import java.util.List;

/**
 * Row of avatars of nearby users.
 */
public class NearByImageAdapter extends ListBaseAdapter<NearByInfoBean.BodyBean.HeadurlBean> {

    public NearByImageAdapter(Context context, List<NearByInfoBean.BodyBean.HeadurlBean> images) {
        super(context);
        setDataList(images);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_head_image;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ApplyImageAdapter.loadHead(holder, getDataList().get(position).getHeadurl());
    }
}
