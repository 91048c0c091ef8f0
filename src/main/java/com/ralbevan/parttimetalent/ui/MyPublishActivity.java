/*
 * Lists the jobs the user has published, page by page, with pull-to-refresh and load-more.
 * initView wires the list and its listeners, then onCreate asks for page 1; each getDatas call
 * shows the loading dialog, posts the current page and appends the reply's rows. The page counter
 * is reset by refresh, raised by load-more and lowered again on a failed request or an unexpected
 * code. Tapping a row opens PublishDetailActivity for that job, marked as the user's own.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.adapter.OrderPublishAdapter;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.MyPublishBean;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

public class MyPublishActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;

    private OrderPublishAdapter mAdapter;
    /**
     * Holds the list handed to the adapter in initView.
     */
    private ArrayList<MyPublishBean.BodyBean> mDatas;
    /**
     * 1-based page number sent as pageno.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_publish);
        ButterKnife.bind(this);
        initView();
        getDatas();
    }

    private void getDatas() {
        // Shown on every request, including refresh and load-more, and dismissed in both
        // callbacks.
        loadingDialog.show();
        OkgoUtil.post("https://www.jobsite.example/index.php/Myreleasework", this)
                .params("pageno", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        MyPublishBean parentBean = DealResult.getInstance().dealDatas(MyPublishActivity.this, response, new TypeToken<MyPublishBean>() {
                        }.getType());
                        if (parentBean != null) {
                            // 205 is handled like 200: its body is appended and the indicator ends
                            // normally, and load-more is not switched off here.
                            if (parentBean.getCode() == 200 || parentBean.getCode() == 205) {
                                mAdapter.addAll(parentBean.getBody());
                                recyclerView.refreshComplete(mAdapter.getItemCount());
                            } else {
                                // Lowering page pairs with the rise in onLoadMore, so the same
                                // page is asked for on the next try, and the server's message is
                                // shown.
                                page--;
                                recyclerView.refreshComplete(mAdapter.getItemCount());
                                ToastUtils.toastForShort(MyPublishActivity.this, parentBean.getResult());
                            }
                        } else {
                            page--;
                            recyclerView.refreshComplete(mAdapter.getItemCount());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                        // Same rollback as for an unexpected code, followed by a network toast.
                        page--;
                        recyclerView.refreshComplete(mAdapter.getItemCount());
                        ToastUtils.toastForShort(MyPublishActivity.this, getString(R.string.bad_net));
                    }
                });
    }

    private void initView() {
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("我的发布");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new OrderPublishAdapter(this);
        mDatas = new ArrayList<>();
        mAdapter.setDataList(mDatas);
        // Declared final so the refresh listener can notify it after clearing the rows.
        final LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.size_2)
                .setColorResource(R.color.white)
                .build();

        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is raised before the request and lowered again if it fails.
                page++;
                getDatas();
            }
        });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before clearing so the reply for page 1 fills an empty list.
                page = 1;
                mAdapter.clear();
                lRecyclerViewAdapter.notifyDataSetChanged();
                getDatas();
            }
        });
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i = new Intent(MyPublishActivity.this, PublishDetailActivity.class);
                // is_me marks the job as the user's own, and the work id is passed as a String
                // built from getWorkid.
                i.putExtra("is_me", true);
                i.putExtra("id", (mAdapter.getDataList().get(position).getWorkid()) + "");
                startActivity(i);
            }
        });
    }

    @OnClick(R.id.title_left_one_btn)
    public void onViewClicked() {
        finish();
    }
}
