/*
 * Lists every label class in a four-column grid and opens ChildClassifyAllActivity for the chosen
 * one. initView builds the adapter on an empty list and wraps it in an LRecyclerViewAdapter with
 * pull refresh and load more turned off. As a result, the single AllIntentClass request made in
 * onCreate is the only load. Code 200 appends the returned classes, 205 is shown as no data, and
 * any other code shows the server's message. Tapping an item passes its class id and name on and
 * closes this screen.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.adapter.LabelClassifyAdapter;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.LabelClassifyBean;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.github.jdsjlzx.ItemDecoration.GridItemDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

public class AllClassifyActivity extends BaseActivity {


    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    /**
     * Holds the data list that item clicks index into; initView creates it, and it must run before
     * getDatas because both callbacks use it.
     */
    private LabelClassifyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_classify);
        ButterKnife.bind(this);
        // initView comes first so the adapter exists before the request's callbacks can touch it.
        initView();
        getDatas();
    }

    private void getDatas() {
        PostRequest<String> post = OkgoUtil.post("https://api.example/index.php/AllIntentClass", this);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LabelClassifyBean parentBean = DealResult.getInstance().dealDatas(AllClassifyActivity.this, response,
                        new TypeToken<LabelClassifyBean>() {
                        }.getType());
                if (parentBean != null) {
                    int code = parentBean.getCode();

                    // Only 200 adds items; 205 and error replies keep the grid as it is and show a
                    // toast.
                    if (code == 200) {
                        List<LabelClassifyBean.BodyBean> beans = parentBean.getBody();
                        if (!beans.isEmpty()) {
                            mAdapter.addAll(beans);
                            // Ends the view's loading state after the items are added; the 205 and
                            // error paths pass the current item count instead.
                            recyclerView.refreshComplete(10);
                        }
                    } else if (code == 205) {
                        // 205 means the server has no classes, so the grid stays empty and the
                        // user is told so.
                        recyclerView.refreshComplete(mAdapter.getItemCount());
                        ToastUtils.toastForShort(AllClassifyActivity.this, getString(R.string.empty_datas));
                    } else {
                        ToastUtils.toastForShort(AllClassifyActivity.this, parentBean.getResult());
                    }

                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                recyclerView.refreshComplete(mAdapter.getItemCount());
                ToastUtils.toastForShort(AllClassifyActivity.this, getString(R.string.bad_net));
            }
        });

    }

    private void initView() {
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("全部分类");
        tvMiddleTitle.setVisibility(View.VISIBLE);

        mAdapter = new LabelClassifyAdapter(this);
        // Starting with an empty, non-null list lets addAll append to it and lets click lookups
        // index it.
        mAdapter.setDataList(new ArrayList<LabelClassifyBean.BodyBean>());
        // Four spans per row with no span size lookup, so each class takes exactly one cell.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(manager);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        new GridItemDecoration
                .Builder(this)
                .setVertical(R.dimen.size_20)
                .setColorResource(R.color.white)
                .build();


        // Item updates never change the list view's own size, so RecyclerView can skip
        // re-measuring itself when data arrives.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        // With both gestures disabled, the list cannot reload, and the request from onCreate fills
        // it once.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i = new Intent(AllClassifyActivity.this, ChildClassifyAllActivity.class);
                // The class id is sent as a string extra under "id" and its display name under
                // "name".
                i.putExtra("id",mAdapter.getDataList().get(position).getLabelclassid()+"");
                i.putExtra("name",mAdapter.getDataList().get(position).getClassname());
                startActivity(i);
                // Finishing removes this chooser from the back stack, so pressing back on the
                // child screen skips it.
                finish();
            }
        });

    }

    @OnClick(R.id.title_left_one_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
        }
    }
}
