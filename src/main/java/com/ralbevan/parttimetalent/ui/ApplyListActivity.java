/*
 * Shows a paged list of sign-ups for one work item whose id arrives as the "id" extra. Each
 * SignUpList request posts the work id and the current page number. Pulling to refresh resets the
 * page to 1 and clears the list first, while loading more increments the page before requesting.
 * Codes 200 and 205 append the returned entries; any other code, an unparsed reply or a network
 * error undoes the page change. Tapping an entry opens AttentionUserClassifyActivity with that
 * entry's list id.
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
import com.ralbevan.parttimetalent.adapter.ApplyAdapter;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.ApplyListBean;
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
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

public class ApplyListActivity extends BaseActivity {
    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;

    /**
     * Read once in onCreate and sent as workid on every page request.
     */
    private String workId;
    /**
     * One-based page number, raised by load more before its request and lowered again in every
     * failure path, so it tracks the last page that loaded: after page 2 loads, load more sets 3,
     * and an error puts it back to 2.
     */
    private int page=1;
    private ApplyAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_list);
        ButterKnife.bind(this);
        workId = getIntent().getStringExtra("id");
        initView();
        getDatas();
    }

    private void getDatas() {
        // The dialog also shows during refresh and load more, on top of the list's own indicators.
        loadingDialog.show();
        PostRequest<String> post=OkgoUtil.post("https://api.example/index.php/SignUpList",this)
                .params("workid",workId)
                .params("pageno",page);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                loadingDialog.dismiss();
                ApplyListBean parentBean= DealResult.getInstance().dealDatas(ApplyListActivity.this,response,
                        new TypeToken<ApplyListBean>() {
                        }.getType());
                if (parentBean!=null){
                    // 205 is handled like 200, appending whatever body came back.
                    if (parentBean.getCode()==200||parentBean.getCode()==205){
                        setDatas(parentBean.getBody());
                    }else {
                        ToastUtils.toastForShort(ApplyListActivity.this,parentBean.getResult());
                        // Rolls back the increment made in onLoadMore; a failed refresh takes page
                        // from 1 to 0, so the next load more asks for page 1 again.
                        page--;
                        recyclerView.refreshComplete(mAdapter.getItemCount());
                    }
                }else {
                    // A null bean from DealResult is treated as a failure, with the same rollback
                    // and end of the loading state.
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
                ToastUtils.toastForShort(ApplyListActivity.this,getString(R.string.bad_net));
            }
        });
    }

    /**
     * New entries are appended rather than replacing the list, which is what lets successive pages
     * build up; refresh clears the list before its first page.
     */
    private void setDatas(List<ApplyListBean.BodyBean> body) {
        mAdapter.addAll(body);
        // Passing the total item count ends the refresh or load-more indicator after the append.
        recyclerView.refreshComplete(mAdapter.getItemCount());
    }

    private void initView() {
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("报名列表");


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ApplyAdapter(this);
        mAdapter.setDataList(new ArrayList<ApplyListBean.BodyBean>());
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.size_1)
                .setColorResource(R.color.bg)
                .build();

        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(divider);

        recyclerView.setAdapter(lRecyclerViewAdapter);
        // Both gestures are on here, unlike the classify grid, because this list is fetched page
        // by page.
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                getDatas();

            }
        });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page=1;
                // The list is emptied before page 1 is requested, so it stays blank until that
                // reply arrives; the wrapper is notified directly because clear acts on the inner
                // adapter's list.
                mAdapter.clear();
                lRecyclerViewAdapter.notifyDataSetChanged();
                getDatas();
            }
        });
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i=new Intent(ApplyListActivity.this,AttentionUserClassifyActivity.class);
                // The entry's bmlistid is sent as a string extra named listId.
                i.putExtra("listId",mAdapter.getDataList().get(position).getBmlistid()+"");
                startActivity(i);
            }
        });


    }

    @OnClick(R.id.title_left_one_btn)
    public void onViewClicked() {
        finish();
    }
}
