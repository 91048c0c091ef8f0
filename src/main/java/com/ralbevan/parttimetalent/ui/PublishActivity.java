/*
 * Shows a paged list of published jobs near the stored location and lets the user open one, share,
 * view their own posts or publish a new one. onResume calls refresh(), which resets page to 1,
 * empties the adapter and calls getDatas(). Pull-to-refresh repeats that path, and load-more
 * raises page before calling getDatas(). getDatas() posts the page, coordinates and city, appends
 * the returned rows and keeps the share URL and QR code for the share popup. Every failure path
 * lowers page again and completes the refresh, so the list's spinner always stops.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.adapter.OrderPublishAdapter;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.MyPublishBean;
import com.ralbevan.parttimetalent.comm.Constant;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.SPUtils;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.ralbevan.parttimetalent.views.ShareDialog;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;

/**
 * 发布
 */
public class PublishActivity extends BaseActivity {
    /**
     * Pull-to-refresh list whose refresh and load-more listeners, set in initView, drive all
     * paging.
     */
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;

    /**
     * mAdapter holds the row data, and lRecyclerViewAdapter wraps it for the LRecyclerView. The
     * wrapper is what gets notified on refresh and what receives item clicks.
     */
    private OrderPublishAdapter mAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;

    /**
     * One-based page number sent as "pageno". It is reset to 1 by refresh(), raised before each
     * load-more request and lowered again on every failed response.
     */
    private int page = 1;
    /**
     * Read once in initView from SPUtils and sent unchanged with every list request.
     */
    private String longi, lat;
    private String cityStr;
    /**
     * Overwritten by each non-null list response and handed to ShareDialog by the share popup, so
     * they stay null until the first response arrives.
     */
    private String qrcode, shareurl;

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.title_right_one_tv)
    TextView titleRightOneTv;
    @BindView(R.id.title_right_one_tv2)
    TextView titleRightOneTv2;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start right after onCreate and again each time the user returns, for
        // example from PublishInfoActivity. The list therefore always restarts from page 1.
        refresh();
    }

    private void getDatas() {
        // Shown for every request; both callbacks dismiss it.
        loadingDialog.show();

        PostRequest<String> request = OkgoUtil.post("https://api.jobs.example/index.php/ReleaseList", this)
                .params("pageno", page)
                .params("long", longi)
                .params("lat", lat)
                .params("city", cityStr);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                loadingDialog.dismiss();
                MyPublishBean parentBean = DealResult.getInstance().dealDatas(PublishActivity.this,
                        response, new TypeToken<MyPublishBean>() {
                        }.getType());
                // A null bean means the response could not be turned into MyPublishBean; like a
                // failed request, it ends the indicator and takes back the page.
                if (parentBean != null) {
                    qrcode = parentBean.getQrcode();
                    shareurl = parentBean.getShareurl();
                    // Both 200 and 205 count as success; any other code shows the server's result
                    // text, leaves the list unchanged and takes back the page.
                    if (parentBean.getCode() == 200 || parentBean.getCode() == 205) {
                        // addAll appends. On page 1 it fills the list that refresh() just emptied,
                        // and later pages extend it.
                        mAdapter.addAll(parentBean.getBody());
                        // Passing the new item count lets the LRecyclerView finish its refresh or
                        // load-more state.
                        recyclerView.refreshComplete(mAdapter.getItemCount());
                    } else {
                        page--;
                        recyclerView.refreshComplete(mAdapter.getItemCount());
                        ToastUtils.toastForShort(PublishActivity.this, parentBean.getResult());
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
                // Completing the refresh on error stops the pull or load-more spinner; page goes
                // back, so the next load-more asks for the page that failed.
                page--;
                recyclerView.refreshComplete(mAdapter.getItemCount());
                ToastUtils.toastForShort(PublishActivity.this, getString(R.string.bad_net));
            }
        });
    }

    private void initView() {
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);
        titleRightOneTv.setVisibility(View.VISIBLE);
        titleRightOneTv2.setVisibility(View.VISIBLE);

        tvMiddleTitle.setText("发布");
        titleRightOneTv.setText("");
        titleRightOneTv.setBackground(ContextCompat.getDrawable(this, R.mipmap.more));
        titleRightOneTv2.setText("我的发布");
        // Paint.setTextSize takes raw pixels, so this size is not scaled by screen density.
        titleRightOneTv2.getPaint().setTextSize(26.0F);

        // The given strings are the fallbacks used when SPUtils has nothing stored under these
        // keys.
        longi = (String) SPUtils.get(this, Constant.LOCATION_LON, "116.395645");
        lat = (String) SPUtils.get(this, Constant.LOCATION_LAT, "39.929985");
        cityStr = (String) SPUtils.get(this, Constant.CITY, "");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new OrderPublishAdapter(this);
        // The adapter starts with an empty list, which refresh() clears and each successful
        // response appends to.
        mAdapter.setDataList(new ArrayList<MyPublishBean.BodyBean>());
        lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);

        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.size_2)
                .setColorResource(R.color.white)
                .build();

        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request. For example, if loading page 3 fails,
                // page drops back to 2, and the next load-more asks for 3 again.
                page++;
                getDatas();
            }
        });

        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // is_me is passed as false, so the detail screen only shows the "view sign-ups"
                // row if the server later reports isme == 1. The work id is sent as a string.
                Intent i = new Intent(PublishActivity.this, PublishDetailActivity.class);
                i.putExtra("is_me", false);
                i.putExtra("id", mAdapter.getDataList().get(position).getWorkid() + "");
                startActivity(i);
            }
        });
    }

    /**
     * page is reset before getDatas() runs so that the request asks for page 1. Notifying the
     * wrapper removes the cleared rows at once, before the response arrives.
     */
    private void refresh() {
        page = 1;
        mAdapter.clear();
        lRecyclerViewAdapter.notifyDataSetChanged();
        getDatas();
    }

    /**
     * Handles the back arrow, the share icon, the "my posts" title and the publish button.
     */
    @OnClick({R.id.title_left_one_btn, R.id.title_right_one_tv, R.id.title_right_one_tv2, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.title_right_one_tv:
                doShare();
                break;
            case R.id.title_right_one_tv2:
                startActivity(new Intent(this, MyPublishActivity.class));
                break;
            case R.id.tv_confirm:
                startActivity(new Intent(this, PublishInfoActivity.class));
                break;
        }
    }

    /**
     * Builds a new popup from popup_more on every call. It hides the remark and attention rows,
     * leaving two share entries.
     */
    private void doShare() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_more, null);
        TextView tvRemark = contentView.findViewById(R.id.tv_remark);
        TextView tvMoney = contentView.findViewById(R.id.tv_money);
        TextView tvShare = contentView.findViewById(R.id.tv_share);
        TextView tvAttention = contentView.findViewById(R.id.tv_attention);

        tvRemark.setVisibility(View.GONE);
        tvAttention.setVisibility(View.GONE);

        final PopupWindow popWnd = new PopupWindow(this);
        popWnd.setContentView(contentView);
        popWnd.setBackgroundDrawable(null);
        // Sizes and offsets are in pixels. The popup is 380 wide and shifted 360 left and 20 down
        // from the "my posts" title, so it opens below it toward the left.
        popWnd.setWidth(380);
        popWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWnd.setOutsideTouchable(true);

        if (!popWnd.isShowing()) {
            popWnd.showAsDropDown(titleRightOneTv2, -360, 20);
        }

        // The tv_money entry shares shareurl and the tv_share entry shares qrcode. Both close the
        // popup first.
        tvMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();

                ShareDialog dialog = new ShareDialog(PublishActivity.this, shareurl);
                dialog.show();
            }
        });

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();

                ShareDialog dialog = new ShareDialog(PublishActivity.this, qrcode);
                dialog.show();
            }
        });
    }
}
