/*
 * Reuses the avatar row for nearby users, whose HeadurlBean items go straight into
 * ApplyImageAdapter's list.
 */
package com.ralbevan.parttimetalent.adapter;

import android.content.Context;

import com.ralbevan.parttimetalent.bean.NearByInfoBean;

import java.util.List;

/**
 * Row of avatars of nearby users.
 */
public class NearByImageAdapter extends ApplyImageAdapter {

    public NearByImageAdapter(Context context, List<NearByInfoBean.BodyBean.HeadurlBean> images) {
        super(context, images);
    }
}
