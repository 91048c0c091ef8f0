/*
 * Shows one category of messages as a paged list with pull-to-refresh, load-more and swipe delete.
 * onCreate reads the integer extra "type", which picks the title, is sent as msgtype with every
 * list request and is handed to the adapter; it then builds the list and asks for page 1. The
 * shared page counter is reset to 1 by refresh, raised by load-more and lowered when a request
 * fails, and each reply appends its rows and ends the list indicator through refreshComplete.
 * Tapping a row returns to MainActivity for type 2 or opens MsgDetailActivity with the row text,
 * and a swipe delete asks the server first and removes the row only on code 200.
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
import com.ralbevan.parttimetalent.adapter.MsgAdapter;
import com.ralbevan.parttimetalent.adapter.WorkExperienceAdapter;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.BaseBean;
import com.ralbevan.parttimetalent.bean.MsgBean;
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
import java.util.List;

public class MsgActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;

    /**
     * Holds the rows shown; the LRecyclerView wraps it in an LRecyclerViewAdapter, and the counts
     * passed to refreshComplete come from this inner adapter.
     */
    private MsgAdapter mAdapter;
    /**
     * 1-based page number sent as pageno; refresh sets it back to 1 before clearing the list.
     */
    private int page = 1;
    /**
     * Message category from the launching Intent, 0 when the extra is absent; read once in
     * onCreate and then used by the title, the request, the adapter and the click handler.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        ButterKnife.bind(this);
        // Must be read before initView, which uses type for the title and the adapter, and before
        // getDatas, which sends it as msgtype.
        type = getIntent().getIntExtra("type", 0);
        initView();
        // The first load asks for page 1 into the empty list that initView has just set up.
        getDatas();
    }

    /**
     * Posts the current page and type; the int values are boxed when params is called, so a later
     * change to page does not alter a request already built.
     */
    private void getDatas() {
        OkgoUtil.post("https://www.jobsite.example/index.php/Msglist", this)
                .params("pageno", page)
                .params("msgtype", type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        // dealDatas parses the reply into MsgBean through a Gson TypeToken; a null
                        // result is handled below the same way as an unexpected code.
                        MsgBean parentBean = DealResult.getInstance().dealDatas(MsgActivity.this, response, new TypeToken<MsgBean>() {
                        }.getType());
                        if (parentBean != null) {
                            int code = parentBean.getCode();
                            // 200 appends the returned page; 205 is treated as "no more pages" and
                            // stops load-more; any other code ends the indicator and takes back the
                            // page, and no toast is shown.
                            if (code == 200) {
                                // setDatas appends rather than replaces, so a fresh list relies on
                                // onRefresh having cleared the adapter first.
                                setDatas(parentBean.getBody());
                            } else if (code == 205) {
                                recyclerView.refreshComplete(mAdapter.getItemCount());
                                recyclerView.setNoMore(true);
                            } else {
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
                        loadingDialog.dismiss();
                        super.onError(response);
                        // Ends the pull or load indicator with the current count so the list can
                        // be pulled again after a network failure; the page not loaded is asked
                        // for again by the next load-more.
                        page--;
                        recyclerView.refreshComplete(mAdapter.getItemCount());
                        ToastUtils.toastForShort(MsgActivity.this, getString(R.string.bad_net));
                    }
                });
    }

    /**
     * Appends one page and ends the indicator with the new total, e.g. 20 rows shown plus 10
     * returned gives refreshComplete(30).
     */
    private void setDatas(List<MsgBean.BodyBean> body) {
        mAdapter.addAll(body);
        recyclerView.refreshComplete(mAdapter.getItemCount());
    }

    /**
     * Runs before getDatas because the request callbacks use mAdapter and recyclerView.
     */
    private void initView() {
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);
        // Types 1, 2 and 3 each set their own title; any other value, including the default 0,
        // keeps the text from the layout.
        switch (type) {
            case 1:
                tvMiddleTitle.setText("系统消息");
                break;
            case 2:
                tvMiddleTitle.setText("订单消息");
                break;
            case 3:
                tvMiddleTitle.setText("交易消息");
                break;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given the same category that is sent with the request.
        mAdapter = new MsgAdapter(this, type);
        // Starts with an empty list so addAll, clear and getDataList work before the first reply
        // arrives.
        mAdapter.setDataList(new ArrayList<MsgBean.BodyBean>());
        // Declared final so the anonymous refresh listener below can call notifyDataSetChanged on
        // it.
        final LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.size_1)
                .setColorResource(R.color.bg)
                .build();

        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page and clearing the rows before the request makes page 1 replace the
                // old list instead of being appended to it.
                page = 1;
                mAdapter.clear();
                lRecyclerViewAdapter.notifyDataSetChanged();
                getDatas();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // page is raised before the request; a failed load-more lowers it again, so the
                // next try asks for the same page.
                page++;
                getDatas();
            }
        });
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows of type 2 open no detail screen: any tap returns to MainActivity with
                // "type" 1.
                if (type == 2) {
                    Intent i = new Intent(MsgActivity.this, MainActivity.class);
                    i.putExtra("type", 1);
                    // 清除栈中主界面之上的页面
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else {
                    Intent i = new Intent(MsgActivity.this, MsgDetailActivity.class);
                    i.putExtra("type", type);
                    // The position indexes the adapter's data list, and only that row's msginfo
                    // text is passed on with the type.
                    i.putExtra("content", mAdapter.getDataList().get(position).getMsginfo());
                    startActivity(i);
                }

            }
        });
        // Swipe deletes are reported through WorkExperienceAdapter's listener interface; only
        // onDel acts here.
        mAdapter.setOnDelListener(new WorkExperienceAdapter.onSwipeListener() {
            @Override
            public void onDel(int pos) {
                deleteWork(pos);
            }

            @Override
            public void onTop(int pos) {

            }
        });
    }

    /**
     * Deletes on the server first and removes the row only when the reply code is 200; any other
     * code keeps the row and shows the server's message, and a network error shows a toast.
     */
    private void deleteWork(final int pos) {
        loadingDialog.show();
        // The msgid is read from the row at pos when the swipe happens, before the request goes
        // out.
        String msgid = mAdapter.getDataList().get(pos).getMsgid();
        OkgoUtil.post("https://www.jobsite.example/index.php/Delmsglist", this)
                .params("msgid", msgid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        BaseBean parentBean = DealResult.getInstance().dealDatas(MsgActivity.this, response, new TypeToken<BaseBean>() {
                        }.getType());
                        if (parentBean != null) {
                            if (parentBean.getCode() == 200) {
                                mAdapter.getDataList().remove(pos);
                                mAdapter.notifyItemRemoved(pos);
                                // After the removal the size has dropped by one, so it equals pos
                                // only when the last row went. Example: 5 rows, delete pos 2, size
                                // becomes 4 and notifyItemRangeChanged(2, 2) rebinds the rows now
                                // at 2 and 3; delete pos 4 and size 4 equals pos, so nothing
                                // follows.
                                if (pos != mAdapter.getDataList().size()) { // 如果移除的是最后一个，忽略
                                    mAdapter.notifyItemRangeChanged(pos, mAdapter.getDataList().size() - pos);
                                }
                            } else {
                                ToastUtils.toastForShort(MsgActivity.this, parentBean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed delete leaves the list and the page counter as they were.
                        super.onError(response);
                        loadingDialog.dismiss();
                        ToastUtils.toastForShort(MsgActivity.this, getString(R.string.bad_net));
                    }
                });
    }

    /**
     * Only the back button does anything; a tap on the title falls into the empty case.
     */
    @OnClick({R.id.title_left_one_btn, R.id.tv_middle_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.tv_middle_title:
                break;
        }
    }
}
