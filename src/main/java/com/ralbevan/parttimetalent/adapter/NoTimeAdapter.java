/*
 * Shows each date in a confirmation order's bkyy list as a row holding the date and a nested
 * three-column grid of that date's times. Every bind builds a fresh NoTimeChildAdapter over that
 * date's time list and installs it in the row's LRecyclerView. As a result, the nested grid always
 * matches the bean currently bound to the row.
 */
package com.ralbevan.parttimetalent.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.widget.TextView;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.bean.ConfirmOrderBean;
import com.github.jdsjlzx.ItemDecoration.GridItemDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

public class NoTimeAdapter extends ListBaseAdapter<ConfirmOrderBean.BodyBean.BkyyBean> {
    private Context context;

    public NoTimeAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_no_time;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ConfirmOrderBean.BodyBean.BkyyBean bean = getDataList().get(position);
        TextView tv_date = holder.getView(R.id.tv_date);
        tv_date.setText(bean.getDate());
        LRecyclerView recyclerView = holder.getView(R.id.recyclerView);
        List<ConfirmOrderBean.BodyBean.BkyyBean.TimeListBean> timeList = bean.getTimelist();
        // The time list must be non-null. An empty list gives an empty grid, so a recycled holder
        // keeps none of the previous row's slots.
        initDatas(recyclerView,timeList);

    }

    private void initDatas(LRecyclerView recyclerView, List<ConfirmOrderBean.BodyBean.BkyyBean.TimeListBean> timeList) {
        // Auto-measure lets the inner grid size itself to its content inside the outer list. With
        // 3 columns, seven times fill three rows of 3, 3 and 1.
        GridLayoutManager manager=new GridLayoutManager(context,3);
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
        NoTimeChildAdapter mAdapter = new NoTimeChildAdapter(context);
        mAdapter.setDataList(timeList);
        // LRecyclerView takes an LRecyclerViewAdapter wrapper around the child adapter rather than
        // the child adapter itself.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        GridItemDecoration divider = new GridItemDecoration.Builder(context)
                .setVertical(R.dimen.size_20)
                .setColorResource(R.color.white)
                .build();
        recyclerView.setAdapter(lRecyclerViewAdapter);
        // Pull-to-refresh and load-more are turned off because the grid only shows the fixed list
        // it was given.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
    }
}
