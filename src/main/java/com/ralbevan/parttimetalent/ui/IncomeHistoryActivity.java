/*
 * Lists the user's income and expense records with pull-to-refresh and a filter dialog. selectDate
 * and listStatus are screen state sent with every getDatas request. The filter dialog rewrites
 * them, and a pull-to-refresh reuses their current values. Both reload paths clear the adapter
 * before fetching, because setDatas appends. Every response path calls refreshComplete so the
 * pull-to-refresh header stops.
 */
package com.ralbevan.parttimetalent.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.adapter.IncomeHisAdapter;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.IcomeHisBean;
import com.ralbevan.parttimetalent.bean.IncomeBean;
import com.ralbevan.parttimetalent.inter.GetAgeInter;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.ralbevan.parttimetalent.views.IncomeFilterDialog;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class IncomeHistoryActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.title_right_one_tv)
    TextView titleRightOneTv;
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    private IncomeHisAdapter mAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private ArrayList<IncomeBean> mDatas;
    /**
     * Both filters start as empty strings and are sent as they stand until the filter dialog
     * replaces them.
     */
    private String selectDate="";
    private String listStatus="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_history);
        ButterKnife.bind(this);
        initView();
        getDatas();
    }

    private void initView() {
        tvMiddleTitle.setText("收支记录");
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);
        titleRightOneTv.setText("筛选");
        titleRightOneTv.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new IncomeHisAdapter(this);
        // The adapter is given an empty list up front so the later addAll and clear calls have a
        // list to work on.
        mAdapter.setDataList(new ArrayList<IcomeHisBean.BodyBean>());
        // LRecyclerViewAdapter wraps mAdapter to supply the refresh header. Change notifications
        // therefore go through the wrapper, not mAdapter.
        lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.size_1)
                .setColorResource(R.color.bg)
                .build();
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        // Load-more is off, so each request is expected to return the whole list for the current
        // filters.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing before the fetch matters because setDatas appends with addAll. Without
                // it, each refresh would add the same rows again.
                mAdapter.clear();
                lRecyclerViewAdapter.notifyDataSetChanged();
                getDatas();
            }
        });
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });

    }

    private void getDatas() {
        loadingDialog.show();
        OkgoUtil.post("https://www.app.example/index.php/CapitalList", this).params("selectDate", selectDate).params("listStatus",listStatus)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        Type type = new TypeToken<IcomeHisBean>() {
                        }.getType();
                        IcomeHisBean parentBean = DealResult.getInstance()
                                .dealDatas(IncomeHistoryActivity.this, response, type);
                        if (parentBean != null) {
                            int code = parentBean.getCode();
                            // As on the detail screen, 200 and 205 both mean data is present.
                            if (code == 200 || code == 205) {
                                setDatas(parentBean.getBody());
                            }else {
                                ToastUtils.toastForShort(IncomeHistoryActivity.this, parentBean.getResult());
                                // Each failure path still calls refreshComplete with the current
                                // item count; otherwise the refresh header would keep spinning.
                                recyclerView.refreshComplete(mAdapter.getItemCount());
                            }
                        } else {
                            recyclerView.refreshComplete(mAdapter.getItemCount());
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        loadingDialog.dismiss();
                        super.onError(response);
                        recyclerView.refreshComplete(mAdapter.getItemCount());
                        ToastUtils.toastForShort(IncomeHistoryActivity.this, getString(R.string.bad_net));
                    }
                });
    }

    /**
     * Appends the received rows and ends the refresh with the new item count.
     */
    private void setDatas(List<IcomeHisBean.BodyBean> dts) {
        mAdapter.addAll(dts);
        recyclerView.refreshComplete(mAdapter.getItemCount());

    }

    @OnClick({R.id.title_left_one_btn, R.id.title_right_one_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.title_right_one_tv:
                // The dialog reports a status, a year, a month and a start value. Only state and
                // start are used here; year and month are ignored.
                IncomeFilterDialog dialog=new IncomeFilterDialog(this, new GetAgeInter() {
                    @Override
                    public void getAge(int state, int year, int month, String start) {
                        mAdapter.clear();
                        lRecyclerViewAdapter.notifyDataSetChanged();
                        // State 0 maps to an empty listStatus. Any other state is sent as its
                        // decimal text, e.g. state 2 becomes "2".
                        if (state==0){
                            listStatus="";
                        }else
                            listStatus=state+"";
                        // Rows are already cleared above, so the reload shows only records
                        // matching the new filters.
                        selectDate=start;
                        getDatas();
                    }
                });
                dialog.show();
                break;
        }
    }
}
