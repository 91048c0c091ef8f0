/*
 * Shows city names, one string per row in item_city's tv_name. A tap reaches the base adapter's
 * item listener with the string itself.
 */
package com.ralbevan.parttimetalent.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ralbevan.parttimetalent.R;

/**
 * 城市列表，每行一个城市名
 */
public class CityAdapter extends ListBaseAdapter<String> {

    public CityAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_city;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tvName = holder.getView(R.id.tv_name);
        tvName.setText(getDataList().get(position));
    }
}
