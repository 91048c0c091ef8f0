/*
 * Shows the user's recent orders in one list, under a header of shortcuts to the order lists by
 * role. initView builds the adapter, header and listeners, and onCreate then fetches the list with
 * a single request that carries no page parameter, so load-more is off and both pull-to-refresh
 * and the adapter's callback reload everything through refresh. Each successful reply appends the
 * orders and ends the refresh indicator; a failure or a non-200 code ends it without adding rows.
 * Tapping an order opens OrderDetailActivity with its id and order type as strings.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.adapter.LateOrderAdapter;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.OrderBean;
import com.ralbevan.parttimetalent.inter.PositionInter;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.view.CommonHeader;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单列表
 */
public class MyOrderActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;

    /**
     * Rows of recent orders; the header is added to the wrapper, not to this adapter.
     */
    private LateOrderAdapter mAdapter;
    private int page = 1;
    /**
     * Kept as a field because refresh, reached from both the pull listener and the adapter
     * callback, must notify this wrapper.
     */
    private LRecyclerViewAdapter lRecyclerViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        ButterKnife.bind(this);
        initView();
        // Runs after initView, since the callbacks need mAdapter and recyclerView.
        getDatas();
    }

    /**
     * Posts with no parameters and appends what comes back, so a reload has to go through refresh
     * to clear the old rows first.
     */
    private void getDatas() {
        OkgoUtil.post("https://www.jobsite.example/index.php/LatelyOrder", this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        OrderBean parentBean = DealResult.getInstance().dealDatas(MyOrderActivity.this, response, new TypeToken<OrderBean>() {
                        }.getType());
                        if (parentBean != null) {
                            // Any code other than 200 shows the server message and ends the
                            // refresh indicator.
                            if (parentBean.getCode() == 200) {
                                setDatas(parentBean.getBody());
                            } else {
                                recyclerView.refreshComplete(mAdapter.getItemCount());
                                ToastUtils.toastForShort(MyOrderActivity.this, parentBean.getResult());
                            }
                        } else {
                            recyclerView.refreshComplete(mAdapter.getItemCount());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                        recyclerView.refreshComplete(mAdapter.getItemCount());
                        ToastUtils.toastForShort(MyOrderActivity.this, getString(R.string.bad_net));
                    }
                });
    }

    /**
     * Appends the returned orders and ends the indicator with the new row count.
     */
    private void setDatas(List<OrderBean.BodyBean> body) {
        mAdapter.addAll(body);
        recyclerView.refreshComplete(mAdapter.getItemCount());
    }

    private void initView() {
        tvMiddleTitle.setText("我的订单");
        tvMiddleTitle.setVisibility(View.VISIBLE);
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter's callback passes a position, but any callback reloads the whole list
        // through refresh.
        mAdapter = new LateOrderAdapter(this, new PositionInter() {
            @Override
            public void callBack(int position) {
                refresh();
            }
        });
        // Empty list set up front so clear, addAll and getDataList work before the first reply.
        mAdapter.setDataList(new ArrayList<OrderBean.BodyBean>());
        lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.size_1)
                .setColorResource(R.color.bg)
                .build();

        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        // Load-more stays off because the request sends no page number; new data comes only
        // through refresh.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // The role shortcuts sit in a header of the wrapper, above the order rows.
        addHeader(lRecyclerViewAdapter);
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is used directly as an index into the adapter's data list.
                OrderBean.BodyBean bean = mAdapter.getDataList().get(position);
                Intent i = new Intent(MyOrderActivity.this, OrderDetailActivity.class);
                // Both values are concatenated with "", so OrderDetailActivity receives them as
                // String extras.
                i.putExtra("id", "" + bean.getOrderid());
                i.putExtra("orderType", "" + bean.getOrderType());
                startActivity(i);
            }
        });
    }

    /**
     * Inflates the header layout and wires two rows of three links plus two full-list links: the
     * first row opens OrderMasterActivity and the second OrderEmployeActivity, each link sending
     * "flag" 1, 2 or 3 by its place in the row.
     */
    private void addHeader(LRecyclerViewAdapter lRecyclerViewAdapter) {
        CommonHeader header = new CommonHeader(this, R.layout.header_one_fragment);
        RelativeLayout tvMasterAll = header.findViewById(R.id.tv_master_all);

        TextView tv_refuse = header.findViewById(R.id.tv_refuse);
        TextView tv_accept = header.findViewById(R.id.tv_accept);
        TextView tv_evaluate = header.findViewById(R.id.tv_evaluate);
        // One Intent is shared by the three links of this row; each click overwrites "flag" before
        // starting, so the tapped link's value is the one sent.
        final Intent masterIntent = new Intent(this, OrderMasterActivity.class);
        tv_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                masterIntent.putExtra("flag", 1);
                startActivity(masterIntent);
            }
        });
        tv_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                masterIntent.putExtra("flag", 2);
                startActivity(masterIntent);
            }
        });
        tv_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                masterIntent.putExtra("flag", 3);
                startActivity(masterIntent);
            }
        });

        // Same pattern for the second row, with its own shared Intent for OrderEmployeActivity.
        TextView tv_refuse1 = header.findViewById(R.id.tv_refuse1);
        TextView tv_accept1 = header.findViewById(R.id.tv_accept1);
        TextView tv_evaluate1 = header.findViewById(R.id.tv_evaluate1);
        final Intent employeeIntent = new Intent(this, OrderEmployeActivity.class);
        tv_refuse1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                employeeIntent.putExtra("flag", 1);
                startActivity(employeeIntent);
            }
        });
        tv_accept1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                employeeIntent.putExtra("flag", 2);
                startActivity(employeeIntent);
            }
        });
        tv_evaluate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                employeeIntent.putExtra("flag", 3);
                startActivity(employeeIntent);
            }
        });

        // The full-list links start a new Intent each time and put no "flag" extra.
        tvMasterAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyOrderActivity.this, OrderMasterActivity.class));
            }
        });
        RelativeLayout tvEmployeAll = header.findViewById(R.id.tv_employe_all);
        tvEmployeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyOrderActivity.this, OrderEmployeActivity.class));
            }
        });
        // The header is attached once all its listeners are in place.
        lRecyclerViewAdapter.addHeaderView(header);
    }

    @OnClick(R.id.title_left_one_btn)
    public void onViewClicked() {
        finish();
    }

    /**
     * Clears the rows and notifies the wrapper before requesting, so the reply fills an empty list
     * instead of adding to the old one.
     */
    private void refresh() {
        page = 1;
        mAdapter.clear();
        lRecyclerViewAdapter.notifyDataSetChanged();
        getDatas();
    }
}
