/*
 * Lists, page by page, the users who viewed the current user. getDatas posts the page number with
 * the stored location, and each reply is appended to the adapter. Pull-to-refresh resets page to 1
 * and clears the list; load-more advances page before fetching, so page holds the number being
 * requested. Code 205 means no rows: on page 1 it shows an empty-data toast, and on later pages it
 * tells the list there is no more.
 */
package com.ralbevan.parttimetalent.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.adapter.LookForMeAdapter;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.LookForMeBean;
import com.ralbevan.parttimetalent.comm.Constant;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.SPUtils;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * 谁看过我
 */
public class LookForMeActivity extends BaseActivity {

    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    private LookForMeAdapter mAdapter;
    /**
     * One-based page number. The refresh and load-more handlers change it, and getDatas reads it
     * when it builds the request.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_list);
        ButterKnife.bind(this);
        tvMiddleTitle.setText("谁看过我");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new LookForMeAdapter(this);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.size_1)
                .setColorResource(R.color.bg)
                .build();
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // The list is cleared before the request goes out, so it stays empty if the
                // refresh fails.
                mAdapter.clear();
                getDatas();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advanced before the request, so with page 1 loaded the next load asks for page
                // 2.
                page++;
                getDatas();
            }
        });
        getDatas();
    }

    private void getDatas() {
        // Location is read from preferences as strings. When nothing has been stored, these fixed
        // fallback coordinates are sent instead.
        String longi = (String) SPUtils.get(this, Constant.LOCATION_LON, "116.395645");
        String lat = (String) SPUtils.get(this, Constant.LOCATION_LAT, "39.929985");
        OkgoUtil.post("https://www.app.example/index.php/VisitorList", this)
                .params("pageno", page)
                .params("long", longi)
                .params("lat", lat)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LookForMeBean parentBean = DealResult.getInstance().dealDatas(LookForMeActivity.this, response, new TypeToken<LookForMeBean>() {
                        }.getType());
                        if (parentBean != null) {
                            int code = parentBean.getCode();
                            if (code == 200) {
                                List<LookForMeBean.BodyBean> beans = parentBean.getBody();
                                mAdapter.addAll(beans);
                                // Passing the number of rows received ends the refresh or
                                // load-more indicator; an empty body passes 0.
                                recyclerView.refreshComplete(beans.size());
                            } else if (code == 205) {
                                // Refresh and load-more share this callback, so page tells a first
                                // load or refresh apart from a later page.
                                if (page == 1) {
                                    ToastUtils.toastForShort(LookForMeActivity.this, "数据为空");
                                    recyclerView.refreshComplete(0);
                                } else {
                                    // A later page with no rows stops further load-more calls
                                    // instead of showing a toast.
                                    recyclerView.setNoMore(true);
                                }
                            } else {
                                ToastUtils.toastForShort(LookForMeActivity.this, parentBean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Ends the refresh or load-more indicator with zero rows before the
                        // network-error toast.
                        recyclerView.refreshComplete(0);
                        ToastUtils.toastForShort(LookForMeActivity.this, getString(R.string.bad_net));
                    }
                });
    }

    @OnClick(R.id.title_left_one_btn)
    public void onViewClicked(View view) {
        finish();
    }
}
