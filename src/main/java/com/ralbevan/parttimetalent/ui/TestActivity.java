/*
 * Shows an empty, non-paging comment list in an LRecyclerView, with a one-unit divider between
 * rows.
 */
package com.ralbevan.parttimetalent.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.adapter.CommentAdapter;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;

public class TestActivity extends AppCompatActivity {

    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    private CommentAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        // The list uses this LinearLayoutManager, so rows are laid out in a single vertical
        // column.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommentAdapter(this);
        mAdapter.setDataList(new ArrayList<>());
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        final DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.size_1)
                .setColorResource(R.color.bg)
                .build();
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        // Load-more and pull-to-refresh are both turned off, so nothing in this class adds items
        // to the empty list given to the adapter.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        // Starts the list's refresh once at creation; no refresh listener is registered in this
        // class to respond to it.
        recyclerView.refresh();
    }
}
