/*
 * Shows an online help screen: a fixed set of shortcut rows plus a list of help entries loaded
 * once from the HelpList endpoint. onCreate builds the list in initView before calling getDatas,
 * because the reply's setDatas appends to the adapter that initView creates. A reply with code 200
 * has its body appended to the HelpAdapter; any other parsed code shows the server's result text.
 * Tapping a list entry opens ExplainActivity with that entry's help URL and title, while the
 * shortcut rows open it with no extras.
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
import com.ralbevan.parttimetalent.adapter.HelpAdapter;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.HelpBean;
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

public class HelpActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_rule)
    TextView tvRule;
    @BindView(R.id.tv_platform)
    TextView tvPlatform;
    @BindView(R.id.tv_trade)
    TextView tvTrade;
    @BindView(R.id.tv_withdraw)
    TextView tvWithdraw;
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    /**
     * Created in initView; its data list is what setDatas appends to and what the item click
     * handler indexes by position.
     */
    private HelpAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);
        // initView must run first, since the reply handled from getDatas calls setDatas, which
        // uses mAdapter.
        initView();
        getDatas();
    }

    private void getDatas() {
        // The dialog shown here is dismissed in both the success and error callbacks.
        loadingDialog.show();
        OkgoUtil.post("https://www.app.example/index.php/HelpList", this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        HelpBean parentBean = DealResult.getInstance().dealDatas(HelpActivity.this, response, new TypeToken<HelpBean>() {
                        }.getType());
                        if (parentBean != null) {
                            // Only code 200 fills the list; other codes leave it empty and toast
                            // the result text.
                            if (parentBean.getCode() == 200) {
                                setDatas(parentBean.getBody());
                            } else {
                                ToastUtils.toastForShort(HelpActivity.this, parentBean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        loadingDialog.dismiss();
                        super.onError(response);
                        ToastUtils.toastForShort(HelpActivity.this, getString(R.string.bad_net));
                    }
                });
    }

    private void setDatas(List<HelpBean.BodyBean> body) {
        // addAll appends rather than replaces; the list is requested only once from onCreate, so
        // it holds the entries of that one reply.
        mAdapter.addAll(body);
        // refreshComplete gets the adapter's item count after the append, e.g. 6 once six entries
        // have arrived.
        recyclerView.refreshComplete(mAdapter.getItemCount());
    }

    private void initView() {
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("在线帮助");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HelpAdapter(this);
        // An empty list is set before any data so the adapter has a list to append to and shows
        // nothing while the request runs.
        mAdapter.setDataList(new ArrayList<>());
        // LRecyclerView takes this wrapping adapter, and the item click listener is set on the
        // wrapper, not on HelpAdapter.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.size_1)
                .setColorResource(R.color.bg)
                .build();
        recyclerView.addItemDecoration(divider);
        // Load-more and pull-to-refresh are both off, so the request from onCreate is the only
        // load.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(HelpActivity.this, ExplainActivity.class);
                // The click position indexes HelpAdapter's data list; the entry's help URL and
                // title become the url and name extras.
                intent.putExtra("url", mAdapter.getDataList().get(position).getHelpurl());
                intent.putExtra("name", mAdapter.getDataList().get(position).getHelptitle());
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.title_left_one_btn, R.id.tv_platform, R.id.tv_register, R.id.tv_rule, R.id.tv_trade, R.id.tv_withdraw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.tv_platform:
                // These shortcut rows start ExplainActivity with no "url" or "name" extras, unlike
                // the list items: it shows the platform's help page.
                startActivity(new Intent(this, ExplainActivity.class));
                break;
            // All five shortcut rows start ExplainActivity with the same extra-less intent, so
            // they behave alike.
            case R.id.tv_register:
                startActivity(new Intent(this, ExplainActivity.class));
                break;
            case R.id.tv_rule:
                startActivity(new Intent(this, ExplainActivity.class));
                break;
            case R.id.tv_trade:
                startActivity(new Intent(this, ExplainActivity.class));
                break;
            case R.id.tv_withdraw:
                startActivity(new Intent(this, ExplainActivity.class));
                break;
        }
    }
}
