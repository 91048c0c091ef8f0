/*
 * Lists the user's team members in pages, split into two tabs that map to level "1" and level "2"
 * in the MyExtend request. Switching tabs resets the page to 1, clears the list and fetches again.
 * Pull-to-refresh does the same within the current tab, while load-more increments page before
 * fetching. getDatas appends results on code 200, marks the end of data on 205, and otherwise
 * rolls page back. The title shows the member count passed in the intent, and the right-hand title
 * button opens a small menu that shows ShareDialog with either the share URL or the QR code value.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.graphics.Color;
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
import com.ralbevan.parttimetalent.adapter.TeamAdapter;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.TeamBean;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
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
import java.util.List;

/**
 * 我的团队
 */
public class TeamActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    @BindView(R.id.title_right_one_tv)
    TextView titleRightOneTv;
    @BindView(R.id.title_right_one_btn)
    ImageView titleRightOneBtn;

    private TeamAdapter mAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    /**
     * 1-based page number sent as pageno. It is incremented before a load-more request and
     * decremented again if that request does not succeed.
     */
    private int page = 1;
    private String shareUrl;
    /**
     * Team level sent with every request; setTextStyle sets it to "1" or "2" according to the
     * selected tab.
     */
    private String level = "1";

    private String qrCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Fetches the current page for the current level. Every outcome ends with refreshComplete, so
     * the list's refresh or load-more indicator always stops.
     */
    private void getDatas() {
        loadingDialog.show();
        PostRequest post = OkgoUtil.post("https://www.parttime-api.example/index.php/MyExtend", TeamActivity.this)
                .params("pageno", page)
                .params("level", level);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                loadingDialog.dismiss();
                TeamBean bean = DealResult.getInstance()
                        .dealDatas(TeamActivity.this, response, new TypeToken<TeamBean>() {
                        }.getType());
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        setDatas(bean.getBody());
                    } else if (bean.getCode() == 205) {
                        //没有更新数据
                        recyclerView.refreshComplete(mAdapter.getItemCount());
                        // Code 205 means there is no further data; setNoMore stops further
                        // load-more calls until setTextStyle resets the flag.
                        recyclerView.setNoMore(true);
                    } else {
                        // Rolling page back keeps the next load-more on the same page. If page is
                        // 2 after a load-more, a failure returns it to 1, and the next load-more
                        // asks for page 2 again.
                        page--;
                        recyclerView.refreshComplete(mAdapter.getItemCount());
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
                page--;
                recyclerView.refreshComplete(mAdapter.getItemCount());
                ToastUtils.toastForShort(TeamActivity.this, getString(R.string.bad_net));
            }
        });
    }

    /**
     * Appends rather than replaces, so callers that want a fresh list must clear the adapter
     * first, as refresh and setTextStyle do.
     */
    private void setDatas(List<TeamBean.BodyBean> body) {
        mAdapter.addAll(body);
        recyclerView.refreshComplete(mAdapter.getItemCount());
    }

    private void initView() {
        // Values from the launching screen: the member count for the title (0 if absent), plus the
        // URL and the QR code value used by the share menu.
        int num = getIntent().getIntExtra("num", 0);
        shareUrl = getIntent().getStringExtra("shareUrl");
        qrCode = getIntent().getStringExtra("qrCode");
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);
        titleRightOneTv.setVisibility(View.VISIBLE);
        titleRightOneTv.setText("");
        titleRightOneTv.setBackground(ContextCompat.getDrawable(this,R.mipmap.more));

        tvMiddleTitle.setText("我的团队" + "(" + num + ")");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TeamAdapter(this);
        mAdapter.setDataList(new ArrayList<TeamBean.BodyBean>());
        // TeamAdapter is wrapped by LRecyclerViewAdapter. Item clicks are registered on the
        // wrapper, while data is added to and cleared from mAdapter.
        lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        final DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.size_1)
                .setColorResource(R.color.bg)
                .build();
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //加载更多
                page++;
                getDatas();

            }
        });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                mAdapter.clear();
                getDatas();
            }
        });
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //跳转人才信息
                Intent i = new Intent(TeamActivity.this, AttentionUser2Activity.class);
                // position indexes mAdapter's data list directly; the member id is passed as a
                // string extra named listId.
                i.putExtra("listId", "" + mAdapter.getDataList().get(position).getId());
                i.putExtra("isScroll",false);
                startActivity(i);
            }
        });
        // Selecting the first tab here also triggers the first fetch, so onCreate needs no
        // separate load call.
        setTextStyle(1);
    }

    @OnClick({R.id.title_left_one_btn, R.id.tv_one, R.id.tv_two, R.id.title_right_one_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.tv_one:
                setTextStyle(1);
                break;
            case R.id.tv_two:
                setTextStyle(2);
                break;
            case R.id.title_right_one_tv:
                doShare();
                break;
        }
    }

    /**
     * Styles the chosen tab black and bold and the other in the secondary colour, then starts
     * over: page 1, end-of-data flag cleared, list emptied, and a new request for the chosen
     * level. A value other than 1 or 2 keeps the current level but still reloads.
     */
    private void setTextStyle(int table) {
        switch (table) {
            case 1:
                tvOne.setTextColor(Color.BLACK);
                tvOne.getPaint().setFakeBoldText(true);
                tvTwo.getPaint().setFakeBoldText(false);
                tvTwo.setTextColor(ContextCompat.getColor(this, R.color.second_textcolor));
                page = 1;
                level = "1";
                break;
            case 2:
                tvOne.setTextColor(ContextCompat.getColor(this, R.color.second_textcolor));
                tvTwo.setTextColor(Color.BLACK);
                tvTwo.getPaint().setFakeBoldText(true);
                tvOne.getPaint().setFakeBoldText(false);
                page = 1;
                level = "2";
                break;
        }
        recyclerView.setNoMore(false);
        mAdapter.clear();
        lRecyclerViewAdapter.notifyDataSetChanged();
        getDatas();
    }

    /**
     * Builds a new popup from popup_more on every tap and hides the remark and attention entries,
     * leaving the money and share entries. The popup is 380 px wide and is offset 360 px left and
     * 20 px down from the title button, so it opens below and to the left of it.
     */
    private void doShare() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_more, null);
        TextView tv_remark = contentView.findViewById(R.id.tv_remark);
        TextView tv_money = contentView.findViewById(R.id.tv_money);
        TextView tv_share = contentView.findViewById(R.id.tv_share);
        TextView tv_attention = contentView.findViewById(R.id.tv_attention);
        tv_remark.setVisibility(View.GONE);
        tv_attention.setVisibility(View.GONE);

        final PopupWindow popWnd = new PopupWindow(this);
        popWnd.setContentView(contentView);
        popWnd.setBackgroundDrawable(null);
        popWnd.setWidth(380);
        popWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWnd.setOutsideTouchable(true);
        if (!popWnd.isShowing()) {
            //以titleRightOneTv为依靠
            popWnd.showAsDropDown(titleRightOneTv, -360, 20);
        }
        tv_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWnd.dismiss();
                // The money entry passes shareUrl to the dialog, while the share entry passes
                // qrCode to the same dialog type.
                ShareDialog dialog = new ShareDialog(TeamActivity.this, shareUrl);
                dialog.show();
            }
        });
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWnd.dismiss();
                //生成二维码
                ShareDialog dialog = new ShareDialog(TeamActivity.this, qrCode);
                dialog.show();
            }
        });
    }

}
