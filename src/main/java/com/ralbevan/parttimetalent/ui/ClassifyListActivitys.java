/*
 * Shows one label class's users as a paged list, with pull-to-refresh, load-more, a filter dialog
 * and a summary of the user's account above the list. The `page` counter and the filter fields are
 * shared state: refresh, load-more and the filter dialog each set them, and `getDatas` then sends
 * all of them as request parameters. `getDatas` appends each page's users to `mAdapter`. It steps
 * `page` back when a request fails, so the next load asks for the same page again. Separately,
 * `getMyAccount` fills a horizontal avatar strip and three income totals, and stores the totals in
 * `SPUtils`; on the next open, `initView` shows those stored totals before the network replies.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.adapter.DaRenAdapter;
import com.ralbevan.parttimetalent.adapter.NearByImageAdapter;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.DaRenBean;
import com.ralbevan.parttimetalent.bean.NearByInfoBean;
import com.ralbevan.parttimetalent.comm.Constant;
import com.ralbevan.parttimetalent.inter.DialogFilerInter;
import com.ralbevan.parttimetalent.inter.OnRecyclerViewItemClickListener;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.SPUtils;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.ralbevan.parttimetalent.views.FilterDialog;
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

/**
 * 分类别列表
 * */
public class ClassifyListActivitys extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_salesman)
    TextView tvSalesman;
    @BindView(R.id.title_right_one_btn)
    ImageView titleRightOneBtn;
    @BindView(R.id.recyclerView_imageheader)
    RecyclerView recyclerViewImageHeaders;
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    @BindView(R.id.title_right_two_btn)
    ImageView titleRightTwoBtn;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_order_income)
    TextView tvOrderIncome;
    @BindView(R.id.tv_tuiguang_income)
    TextView tvTuiguangIncome;
    @BindView(R.id.kankan)
    TextView kankan;
    @BindView(R.id.ll_kankan)
    LinearLayout llKankan;
    @BindView(R.id.ll_money)
    LinearLayout llMoney;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    private DaRenAdapter mAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    /**
     * One-based page number. Load-more raises it before the request is sent, and the failure
     * branches lower it again.
     */
    private int page = 1;
    /**
     * The filter fields start as empty strings. `initView` and the filter dialog callback
     * overwrite them, and every request sends them whatever they hold.
     */
    private String minages = "";
    private String maxages = "";
    private String longi = "";
    private String lat = "";
    private String distances = "";
    private String labelIds = "";
    private String sexs = "";
    private NearByImageAdapter mHeadAdapter;
    private String search = "";
    private String filterTimes = "";
    private String labelclassid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify_list);
        // Binding has to come before `initView`, because `initView` uses the bound views at once.
        ButterKnife.bind(this);
        initView();
        getMyAccount();
    }

    /**
     * Posts the current page and filters, then ends the list's refresh or load-more indicator on
     * every branch. A parse result of null counts as a failure and steps `page` back. Code 200
     * appends the users; an empty body only ends the indicator. Code 205 on page 1 shows an
     * empty-data toast; on a later page it stops further load-more and keeps `page`. For example,
     * a load-more from 2 to 3 that gets 205 leaves `page` at 3. Any other code shows the server's
     * message and steps `page` back.
     */
    private void getDatas() {
        OkgoUtil.post("https://api.parttime.example/index.php/SearchUserList", this)
        .params("pageno", page)
        .params("minage", minages)
        .params("maxage", maxages)
        .params("long", longi)
        .params("lat", lat)
        .params("distance", distances)
        .params("labelclassid", labelclassid)
        .params("labelid", labelIds)
        .params("sex", sexs)
        .params("search", search)
        .params("time", filterTimes)
        .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.i("搜索人：", response.body().toString());
                // `DealResult` turns the response into a `DaRenBean`; a null return is handled
                // below as a failed page.
                DaRenBean parentBean = DealResult.getInstance().dealDatas(ClassifyListActivitys.this, response, new TypeToken<DaRenBean>() {
                }.getType()
                );
                if (null == parentBean) {
                    page--;
                    recyclerView.refreshComplete(10);
                } else {
                    int code = parentBean.getCode();
                    if (code == 200) {
                        List<DaRenBean.BodyBean> beans = parentBean.getBody();
                        if (beans.isEmpty()) {
                            recyclerView.refreshComplete(10);
                        } else {
                            mAdapter.addAll(beans);
                            recyclerView.refreshComplete(10);
                        }
                    } else {
                        // Code 205 is handled apart from other non-200 codes: it does not step
                        // `page` back.
                        if (code == 205) {
                            if (page == 1) {
                                ToastUtils.toastForShort(ClassifyListActivitys.this, "数据为空");
                            } else {
                                recyclerView.setNoMore(true);
                            }
                        } else {
                            ToastUtils.toastForShort(ClassifyListActivitys.this, parentBean.getResult());
                            page--;
                        }
                        recyclerView.refreshComplete(10);
                    }

                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.i("搜索人错误：", String.valueOf(response.body()));
                page--;
                // Unlike the success branches, this passes the adapter's current item count rather
                // than 10.
                recyclerView.refreshComplete(mAdapter.getItemCount());
                ToastUtils.toastForShort(ClassifyListActivitys.this, getString(R.string.bad_net));
            }
        });
    }


    private void initView() {
        Intent i = getIntent();
        // These fixed coordinates are used only when no location has been stored under the
        // `Constant` keys.
        longi = (String) SPUtils.get(this, Constant.LOCATION_LON, "116.395645");
        lat = (String) SPUtils.get(this, Constant.LOCATION_LAT, "39.929985");
         // The title, keyword and label class id all come from the launching intent.
         String labelName = i.getStringExtra("labename");
         search = i.getStringExtra("search");
         labelclassid = i.getStringExtra("labeid");
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        titleRightTwoBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);
        titleRightOneBtn.setVisibility(View.VISIBLE);
        titleRightOneBtn.setImageResource(R.mipmap.icon_shaixuan);
        titleRightTwoBtn.setImageResource(R.mipmap.icon_sousuo);
        tvMiddleTitle.setText(labelName);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DaRenAdapter(this);
        // Starts with an empty list so that `addAll` and `clear` have a list to work on before the
        // first response arrives.
        mAdapter.setDataList(new ArrayList<DaRenBean.BodyBean>());
        // The `LRecyclerView` wrapper is what the list is given, so data changes are announced on
        // this wrapper rather than on `mAdapter`.
        lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.size_1)
                .setColorResource(R.color.bg)
                .build();
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        // Pull-to-refresh goes through `refresh`, which starts again from page 1.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // Load-more asks for the next page; `getDatas` steps `page` back if that request fails.
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                getDatas();
            }
        });
        // Starts the first load through the refresh listener set above, so the listener must
        // already be in place.
        recyclerView.forceToRefresh();
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the tapped row from `mAdapter`'s list by the wrapper's position, and
                // passes its list id as a string.
                Intent i = new Intent(ClassifyListActivitys.this, AttentionUserClassifyActivity.class);
                i.putExtra("listId", mAdapter.getDataList().get(position).getListid() + "");
                i.putExtra("onLine", mAdapter.getDataList().get(position).getOnline());
                startActivity(i);
            }
        });
        // Shows the totals that `setNearByDatas` stored last time. If none are stored, the default
        // empty string leaves only the currency sign until `getMyAccount` replies.
        tvMoney.setText(getString(R.string.rmb) + SPUtils.get(this, "UserBalance", ""));
        tvOrderIncome.setText(getString(R.string.rmb) + SPUtils.get(this, "ORDER_INCOME", ""));
        tvTuiguangIncome.setText(getString(R.string.rmb) + SPUtils.get(this, "TUIGUANG_INCOME", ""));
    }

    private void refresh() {
        // Resets to page 1 and empties the list before requesting, so the first page replaces the
        // old rows rather than being added after them.
        page = 1;
        mAdapter.clear();
        lRecyclerViewAdapter.notifyDataSetChanged();
        getDatas();
    }


    /**
     * One handler serves all five bound clicks, switching on the view id.
     */
    @OnClick({R.id.ll_kankan, R.id.title_left_one_btn, R.id.title_right_one_btn, R.id.tv_salesman, R.id.title_right_two_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_kankan:
                startActivity(new Intent(this, NearByActivity.class));
                break;
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.title_right_one_btn:  //筛选搜索
                // The dialog's callback replaces every filter field and clears the keyword, so a
                // keyword that came from the intent no longer applies. It then reloads from page 1
                // in the same way as `refresh`, without the pull indicator.
                FilterDialog dialog = new FilterDialog(this, new DialogFilerInter() {
                    @Override
                    public void callBack(String labelClassId, String labelId, String sex, String minage, String maxage, String distance, String filterTime) {
                        labelIds = labelId;
                        sexs = sex;
                        minages = minage;
                        maxages = maxage;
                        distances = distance;
                        search = "";
                        labelclassid = labelClassId;
                        filterTimes = filterTime;
                        page = 1;
                        mAdapter.clear();
                        lRecyclerViewAdapter.notifyDataSetChanged();
                        getDatas();
                    }
                });
                dialog.show();
                break;
            case R.id.title_right_two_btn:  //搜索
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.tv_salesman:
                startActivity(new Intent(this, SalesmanActivity.class));
                break;
        }
    }

    //获取账户信息
    private void getMyAccount() {
        // Sends no parameters. A null parse result is ignored without any toast, and only a
        // network error shows the bad-network message.
        OkgoUtil.post("https://api.parttime.example/index.php/MyAccount", this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                NearByInfoBean parentBean = DealResult.getInstance().dealDatas(ClassifyListActivitys.this, response, new TypeToken<NearByInfoBean>() {
                }.getType());
                if (null != parentBean) {
                    if (parentBean.getCode() == 200) {
                        setNearByDatas(parentBean.getBody());   //设置数据
                    } else {
                        ToastUtils.toastForShort(ClassifyListActivitys.this, parentBean.getResult());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtils.toastForShort(ClassifyListActivitys.this, getString(R.string.bad_net));
            }
        });
    }

    /**
     * Rebuilds the horizontal avatar strip with a new adapter each time it is called. It stores
     * the three totals under the same keys that `initView` reads, then shows them with the
     * currency sign.
     */
    private void setNearByDatas(NearByInfoBean.BodyBean body) {
        List<NearByInfoBean.BodyBean.HeadurlBean> images = body.getHeadurl();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewImageHeaders.setLayoutManager(manager);
        mHeadAdapter = new NearByImageAdapter(this, images);
        recyclerViewImageHeaders.setHasFixedSize(true);
        recyclerViewImageHeaders.setAdapter(mHeadAdapter);
        SPUtils.put(this, "UserBalance", body.getAccountTotal());
        SPUtils.put(this, "ORDER_INCOME", body.getWagesTotal());
        SPUtils.put(this, "TUIGUANG_INCOME", body.getExtendTotal());

        tvMoney.setText(getString(R.string.rmb) + body.getAccountTotal());
        tvOrderIncome.setText(getString(R.string.rmb) + body.getWagesTotal());
        tvTuiguangIncome.setText(getString(R.string.rmb) + body.getExtendTotal());
        // Tapping any avatar opens the same screen, whichever image was tapped; the `data`
        // argument is not used.
        mHeadAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                Intent i = new Intent(ClassifyListActivitys.this, NearByActivity.class);
                startActivity(i);
            }
        });
    }
}
