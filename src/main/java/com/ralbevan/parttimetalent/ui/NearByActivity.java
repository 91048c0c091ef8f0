/*
 * Shows a paged list of nearby people from the server, with pull-to-refresh, load-more and a
 * filter dialog. initView reads the stored coordinates, wires the list and starts the first
 * refresh. refresh, the load-more listener and the filter callback each adjust the shared page
 * counter and filter fields, then call getDatas. getDatas posts all of those fields as request
 * parameters and appends the returned rows to the adapter. Tapping a row opens a detail screen
 * keyed by that row's list id.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.adapter.DaRenAdapter;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.DaRenBean;
import com.ralbevan.parttimetalent.comm.Constant;
import com.ralbevan.parttimetalent.inter.DialogFilerInter;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.LogUtils;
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
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

public class NearByActivity extends BaseActivity {
    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.title_right_one_btn)
    ImageView titleRightOneBtn;
    @BindView(R.id.title_right_two_btn)
    ImageView titleRightTwoBtn;
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    private DaRenAdapter mAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    /**
     * 1-based page number sent as pageno. It is reset to 1 by refresh and by the filter callback,
     * incremented before each load-more request, and decremented by one when a request fails.
     */
    private int page = 1;
    /**
     * Filter values posted with every request. They start empty and are replaced only by the
     * filter dialog callback, so the first load sends just the page and location.
     */
    private String minages = "";
    private String maxages = ""; //年龄
    /**
     * Longitude and latitude kept as strings, because they are read from preferences in initView
     * and posted as text.
     */
    private String longi = "";
    private String lat = "";
    private String distances = ""; //距离

    private String labelIds = ""; //技能id
    private String sexs = ""; //性别


    private String search = ""; //搜索内容
    private String filterTimes = ""; //注册时间

    private String labelclassid = ""; //兴趣id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initView, because initView touches the bound title
        // views and the list.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_by2);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        //获取经纬度
        longi = (String) SPUtils.get(this, Constant.LOCATION_LON, "116.395645");
        lat = (String) SPUtils.get(this, Constant.LOCATION_LAT, "39.929985");
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);
        titleRightOneBtn.setVisibility(View.VISIBLE);
        titleRightTwoBtn.setVisibility(View.VISIBLE);
        titleRightOneBtn.setImageResource(R.mipmap.icon_shaixuan);
        titleRightTwoBtn.setImageResource(R.mipmap.icon_sousuo);
        tvMiddleTitle.setText("附近");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DaRenAdapter(this);
        mAdapter.setDataList(new ArrayList<>());
        // The inner DaRenAdapter holds the rows. LRecyclerViewAdapter wraps it to add the list's
        // refresh header and load-more footer, which is why change notifications go through the
        // wrapper.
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
        // A pull gesture restarts from the first page through refresh.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // The page advances before fetching, so the request asks for the following page. Its rows
        // are appended to the existing ones, not swapped in.
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                getDatas();
            }
        });
        // This triggers the pull-refresh in code, so the first page is loaded through the refresh
        // listener above and not by a direct getDatas call.
        recyclerView.forceToRefresh();

        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //跳转个人用户详情界面
                Intent i = new Intent(NearByActivity.this, AttentionUserClassifyActivity.class);
                // The position indexes the inner adapter's list. Concatenating with an empty
                // string makes the extra a String whatever type the id has.
                i.putExtra("listId", "" + mAdapter.getDataList().get(position).getListid());
                startActivity(i);
            }
        });


    }

    /**
     * Starts over from page 1. The rows are cleared and the wrapper notified before fetching, so
     * old rows disappear before the new page is appended.
     */
    private void refresh() {
        page = 1;
        mAdapter.clear();
        lRecyclerViewAdapter.notifyDataSetChanged();
        getDatas();
    }


    /**
     * Posts the current page, location and filters. Code 200 appends the body rows. Code 205 gives
     * an empty-list toast on page 1 and a no-more-data toast on later pages. Any other code shows
     * the server's result text. If DealResult returns null, nothing in the list is touched.
     */
    private void getDatas() {
        PostRequest request = OkgoUtil.post("https://www.api-host.example/index.php/ClassWorkList", this);
        request.params("pageno", page)
                .params("long", longi)
                .params("lat", lat)
                .params("minage", minages)
                .params("maxage", maxages)
                .params("distance", distances)
                .params("labelclassid", labelclassid)
                .params("labelid", labelIds)
                .params("sex", sexs)
                .params("search", search)
                .params("time", filterTimes)

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DaRenBean parentBean = DealResult.getInstance().dealDatas(
                                NearByActivity.this, response,
                                new TypeToken<DaRenBean>() {
                                }.getType());
                        LogUtils.i("刷新筛选条件：", response.body().toString());
                        if (parentBean != null) {
                            int code = parentBean.getCode();
                            if (code == 200) {
                                List<DaRenBean.BodyBean> beans = parentBean.getBody();
                                if (beans.isEmpty()) {
                                    // An empty body still ends the refresh or load state so the
                                    // indicator stops; 10 is passed as the count.
                                    recyclerView.refreshComplete(10);
                                } else {
                                    mAdapter.addAll(beans);
                                    // Passes the total number of rows held after appending, e.g.
                                    // 20 after two pages of 10.
                                    recyclerView.refreshComplete(mAdapter.getItemCount());
                                }
                            } else {
                                if (code == 205) {
                                    if (page == 1) {
                                        ToastUtils.toastForShort(NearByActivity.this, "数据为空");
                                    } else {
                                        recyclerView.refreshComplete(10);
                                        Toast.makeText(ctx, "暂无更多数据", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    ToastUtils.toastForShort(NearByActivity.this, parentBean.getResult());
                                }
                                // This runs for every non-200 code. So the loading state also ends
                                // for code 205 on page 1, where that branch only shows a toast.
                                recyclerView.refreshComplete(10);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Steps the page back by one, undoing the load-more increment so the next
                        // attempt asks for the same page again.
                        page--;

                        recyclerView.refreshComplete(mAdapter.getItemCount());
                        ToastUtils.toastForShort(NearByActivity.this, getString(R.string.bad_net));
                    }
                });
    }


    @OnClick({R.id.title_left_one_btn, R.id.title_right_one_btn, R.id.title_right_two_btn_rl, R.id.title_right_two_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.title_right_one_btn:
                // Replaces every filter field with the dialog's values and clears the search text.
                // It then repeats refresh's reset steps inline: page 1, clear, notify, fetch.
                FilterDialog dialog = new FilterDialog(NearByActivity.this, new DialogFilerInter() {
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
            case R.id.title_right_two_btn:
                //跳转搜索界面

                Intent i = new Intent(NearByActivity.this, SearchActivity.class);
                startActivity(i);
                break;
        }
    }


}
