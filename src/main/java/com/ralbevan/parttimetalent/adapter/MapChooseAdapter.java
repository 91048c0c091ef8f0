/*
 * Shows each Baidu map PoiInfo result as a one-line text row using its name field. The rows come
 * from the data list held by the ListBaseAdapter base, and getLayoutId supplies each row's layout.
 */
package com.ralbevan.parttimetalent.adapter;

import android.content.Context;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.ralbevan.parttimetalent.R;

public class MapChooseAdapter extends ListBaseAdapter<PoiInfo> {
    private Context context;

    public MapChooseAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.tv_address;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        PoiInfo bean = getDataList().get(position);
        TextView tvName=holder.getView(R.id.tv_name);
        tvName.setText(bean.name);
    }
}
