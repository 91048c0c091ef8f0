/*
 * Image loader for the banner widget that hands each path to Glide to load into the given
 * ImageView.
 */
package com.ralbevan.parttimetalent.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Glide加载框架
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The context is cast to Activity, so it must be one, and nothing is loaded while that
        // Activity is finishing.
        if (!((Activity) context).isFinishing()) {
            Glide.with(context)
                    .load(path)
                    .into(imageView);
        }
    }
}
