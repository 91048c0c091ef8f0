/*
 * Lets the user pick an industry from a list fetched from the server and hands the choice back to
 * the calling screen. onCreate binds the views, initView sets up an empty list wrapped for
 * LRecyclerView, and getDatas posts one request whose response DealResult parses into a
 * NoSetIntentBean. Code 200 appends the body rows through setDatas, and code 205 puts the list in
 * its no-more state. Tapping a row returns that row's class name under the extra "name" with
 * result code 5 and closes the screen.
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
import com.ralbevan.parttimetalent.adapter.WorkIndustryAdapter;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.NoSetIntentBean;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作行业
 */
public class WorkIndustryActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, so these view fields are null until then.
     */
    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private WorkIndustryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding must come before initView, which touches the bound views, and initView must come
        // before getDatas because the callbacks use mAdapter and recyclerView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_industry);
        ButterKnife.bind(this);

        initView();

        getDatas();
    }

    private void initView() {
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("行业");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new WorkIndustryAdapter(this);
        mAdapter.setDataList(new ArrayList<>());

        // The click listener is attached to this wrapper, not to mAdapter, and the position it
        // reports is used directly as an index into mAdapter's list.
        lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);

        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.size_1)
                .setColorResource(R.color.bg)
                .build();
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(divider);

        recyclerView.setAdapter(lRecyclerViewAdapter);

        // The list is loaded once from onCreate, so paging and pull-to-refresh are both turned
        // off.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);

        //设置列表条目点击事件
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String name = mAdapter.getDataList().get(position).getClassname();
                Intent intent = new Intent();
                intent.putExtra("name", name);
                // Result code 5 is used, not RESULT_OK, so the caller must match on 5 to read the
                // "name" extra.
                setResult(5, intent);
                finish();
            }
        });
    }

    private void getDatas() {
        // Each callback path below dismisses this dialog, also when onSuccess gets a null bean
        // from dealDatas.
        loadingDialog.show();
        OkgoUtil.post("https://api.example/index.php/IndustryList", this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        // dealDatas returns null for an empty body or for JSON that fails to
                        // parse, and then nothing happens beyond the dialog dismissal above.
                        NoSetIntentBean parentBean = DealResult.getInstance().dealDatas(WorkIndustryActivity.this,response,new TypeToken<NoSetIntentBean>(){}.getType());
                        if (parentBean!=null){
                            // Any code other than 200 or 205 leaves the list unchanged.
                            if (parentBean.getCode()== 200){
                                setDatas(parentBean.getBody());
                            }else if (parentBean.getCode()== 205){
                                // For 205 the refresh state ends at the current item count, and
                                // the list shows its no-more state.
                                recyclerView.refreshComplete(mAdapter.getItemCount());
                                recyclerView.setNoMore(true);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                        recyclerView.refreshComplete(mAdapter.getItemCount());
                        ToastUtils.toastForShort(WorkIndustryActivity.this,getString(R.string.bad_net));
                    }
                });
    }

    /**
     * Appends the rows rather than replacing them, then reports the new item count so the list
     * leaves its refreshing state.
     */
    private void setDatas(List<NoSetIntentBean.BodyBean> body) {
        mAdapter.addAll(body);
        recyclerView.refreshComplete(mAdapter.getItemCount());
    }

    /**
     * Closes without calling setResult, so the caller gets the default canceled result.
     */
    @OnClick(R.id.title_left_one_btn)
    public void onViewClicked() {
        finish();
    }
}
