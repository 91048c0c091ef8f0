/*
 * Lists income history grouped by time: each outer row shows a bean's time and holds a nested
 * LRecyclerView in which an IncomeHisItemAdapter shows that bean's ListdataBean entries.
 * initRecyclerView rebuilds the nested list on every bind, and tapping a nested entry opens
 * IncomeDetailActivity with that entry's capital id.
 */
package com.ralbevan.parttimetalent.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.bean.IcomeHisBean;
import com.ralbevan.parttimetalent.ui.IncomeDetailActivity;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class IncomeHisAdapter extends ListBaseAdapter<IcomeHisBean.BodyBean> {


    private Context context;

    public IncomeHisAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_income_title;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        IcomeHisBean.BodyBean bean = getDataList().get(position);
        TextView tv_time = holder.getView(R.id.tv_time);
        LRecyclerView recyclerView = holder.getView(R.id.recyclerView);
        tv_time.setText(bean.getTime());
        final List<IcomeHisBean.BodyBean.ListdataBean> lists = bean.getListdata();
        // A null list binds an empty nested list, so a recycled row keeps no entries of another.
        if (lists!=null){
            initRecyclerView(recyclerView,lists);
        }else {
            initRecyclerView(recyclerView,new ArrayList<IcomeHisBean.BodyBean.ListdataBean>());
        }
    }

    /**
     * A new inner adapter is created on every bind; the divider is added only on a row's first bind,
     * as addItemDecoration adds to what is already there.
     */
    private void initRecyclerView(LRecyclerView recyclerView, final List<IcomeHisBean.BodyBean.ListdataBean> lists) {
        // The layout manager and the wrapper adapter are replaced on each bind, so nothing from a
        // recycled row's earlier nested list carries over.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        IncomeHisItemAdapter mAdapter = new IncomeHisItemAdapter(context);
        mAdapter.setDataList(lists);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(context)
                .setHeight(R.dimen.size_1)
                .setColorResource(R.color.bg)
                .build();
        // Tells the nested list that adapter changes do not alter its own size.
        recyclerView.setHasFixedSize(true);
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(divider);
        }
        recyclerView.setAdapter(lRecyclerViewAdapter);
        // Paging and pull-to-refresh are turned off, so the nested list shows exactly the entries
        // it was given.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i = new Intent(context, IncomeDetailActivity.class);
                // The position indexes the list captured for this row, and the capital id is sent
                // as a string, for example 42 becomes "42".
                i.putExtra("id", ""+lists.get(position).getCapitalid());
                context.startActivity(i);
            }
        });
    }
}
