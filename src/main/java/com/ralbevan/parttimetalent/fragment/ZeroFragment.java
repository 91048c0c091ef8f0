/*
 * Builds the home tab: a pull-to-refresh, load-more LRecyclerView of DaRenBean entries, topped by
 * a header that holds a banner, a two-row category strip, account totals, a nearby avatar strip
 * and an expandable attention section. onCreateView binds views, registers a location receiver and
 * builds the list and header in initView. It then fires four independent HTTP requests whose
 * callbacks fill the shared adapter and the header views, and onResume adds an account request.
 * The page counter, the current city, and the isOpen flag with attentionDatas and myDatas are
 * shared between those callbacks and the click handlers. The city starts from preferences and may
 * be replaced by the first location broadcast or by a city picked in CityListActivity; each change
 * reloads the banner.
 */
package com.ralbevan.parttimetalent.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.adapter.DaRenAdapter;
import com.ralbevan.parttimetalent.adapter.HomeClassifyAdapter;
import com.ralbevan.parttimetalent.adapter.NearByImageAdapter;
import com.ralbevan.parttimetalent.bean.BannerBean;
import com.ralbevan.parttimetalent.bean.DaRenBean;
import com.ralbevan.parttimetalent.bean.LabelClassifyBean;
import com.ralbevan.parttimetalent.bean.NearByInfoBean;
import com.ralbevan.parttimetalent.comm.Constant;
import com.ralbevan.parttimetalent.inter.OnRecyclerViewItemClickListener;
import com.ralbevan.parttimetalent.ui.AllClassifyActivity;
import com.ralbevan.parttimetalent.ui.AttentionUserClassifyActivity;
import com.ralbevan.parttimetalent.ui.CityListActivity;
import com.ralbevan.parttimetalent.ui.ClassifyListActivity;
import com.ralbevan.parttimetalent.ui.NearByActivity;
import com.ralbevan.parttimetalent.ui.SalesmanActivity;
import com.ralbevan.parttimetalent.ui.SearchActivity;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.DisplayUtil;
import com.ralbevan.parttimetalent.utils.GlideImageLoader;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.SPUtils;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.ralbevan.parttimetalent.views.MyProgressLoading;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.ItemDecoration.GridItemDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.view.CommonHeader;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.youth.banner.Banner;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ZeroFragment extends Fragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Adapter for the horizontal avatar strip in the header; setNearByDatas creates a new one on
     * every successful account response.
     */
    private NearByImageAdapter mHeadAdapter;
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private RecyclerView recyclerViewImageHeaders;
    private DaRenAdapter mAdapter;
    private RxPermissions rxpermissions;
    @BindView(R.id.et_search)
    EditText etSearch;
    private Banner banner;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    /**
     * One-based page number sent as pageno. Load-more increments it, a failed request decrements
     * it, and refreshList resets it to 1.
     */
    private int page = 1;
    private ImageView label1;
    private ImageView label2;
    private ImageView label3;
    private ImageView label4;
    private String city;
    private mBroadcastReceiver receiver;
    private MyProgressLoading loadingDialog;
    /**
     * Whether the attention section is expanded. Both the attention response and the header toggle
     * read it to decide whether attentionDatas belongs in the list.
     */
    private boolean isOpen = false;
    /**
     * Every entry of the attention response after the first, followed by a type-2 bean. Kept as
     * one block so the toggle can insert or remove it as a unit.
     */
    private List<DaRenBean.BodyBean> attentionDatas = new ArrayList<>();
    /**
     * Holds only the first entry of the attention response, which is added to the list whether or
     * not the section is open.
     */
    private List<DaRenBean.BodyBean> myDatas = new ArrayList<>();
    private RecyclerView classifyRecyclerView;
    /**
     * This same list instance is handed to classifyAdapter, so the label callback refills it in
     * place and then only has to call notifyDataSetChanged.
     */
    private ArrayList<LabelClassifyBean.BodyBean> classifyLabel;
    private HomeClassifyAdapter classifyAdapter;


    private String mParam1;
    private String mParam2;
    private TextView tv_salesman;
    private TextView tv_money;
    private TextView tv_order_income;
    private TextView tv_tuiguang_income;
    /**
     * Cleared after the first location broadcast that carries a non-null city, so later fixes do
     * not override the city again.
     */
    private boolean isFirst = true;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;

    public ZeroFragment() {
        // Required empty public constructor
    }


    /**
     * Fragment factory. The two strings travel in the arguments Bundle so they are still available
     * when the system recreates the fragment.
     */
    public static ZeroFragment newInstance(String param1, String param2) {
        ZeroFragment fragment = new ZeroFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, shown in onCreateView and dismissed by the response or error of a page
        // request.
        loadingDialog = new MyProgressLoading(getActivity(), R.style.DialogStyle);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_zero, container, false);
        // Binding must happen before initView, which configures the bound recyclerView.
        unbinder = ButterKnife.bind(this, view);
        // The receiver listens for this action and is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter("com.ralbevan.location");
        receiver = new mBroadcastReceiver();
        getActivity().registerReceiver(receiver, intentFilter);
        // initView creates mAdapter, the header views and classifyLabel. It must run before the
        // requests below, because their callbacks write into those objects.
        initView();
        loadingDialog.show();
        // Uses the saved city, or a fixed default when none is stored, for the first banner
        // request. The receiver or the city picker may replace it later.
        city = (String) SPUtils.get(getActivity(), Constant.CITY, "郑州");
        tvAddress.setText(city);
        getBanner(city);
        getLabelDatas();
        getList();
        getAttentionDatas();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isForeGround = (boolean) SPUtils.get(getActivity(), Constant.isForeground, false);

        // Runs on every resume, so the avatars, balances and salesman text are refreshed after
        // returning from another screen.
        getMyAccount();
    }

    /**
     * Posts the saved coordinates, or fixed defaults when none are stored, and splits a successful
     * non-empty body into its first entry and the rest. For example, a body [A, B, C] gives
     * myDatas [A] and attentionDatas [B, C, type-2 bean]. A 205 code marks the list as having no
     * more pages, and any other code shows the server's message.
     */
    private void getAttentionDatas() {
        String longi = (String) SPUtils.get(getActivity(), Constant.LOCATION_LON, "116.395645");
        String lat = (String) SPUtils.get(getActivity(), Constant.LOCATION_LAT, "39.929985");
        OkgoUtil.post("https://www.app.example/index.php/MyAttention", getActivity())
                .params("long", longi)
                .params("lat", lat)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("我的关注数据：", response.body().toString());
                        DaRenBean parentBean = DealResult.getInstance().dealDatas(getContext(), response, new TypeToken<DaRenBean>() {
                        }.getType());
                        if (parentBean != null && isAdded()) {
                            int code = parentBean.getCode();
                            if (code == 200) {
                                List<DaRenBean.BodyBean> beans = parentBean.getBody();
                                if (!beans.isEmpty()) {
                                    // Both lists are emptied before refilling because the toggle
                                    // handler and the removals below match against these same
                                    // instances.
                                    myDatas.clear();
                                    attentionDatas.clear();
                                    myDatas.addAll(beans.subList(0, 1));
                                    attentionDatas.addAll(beans.subList(1, beans.size()));
                                    // The appended bean has only its type set to 2. It stays the
                                    // last item of the attention block and moves with it when the
                                    // toggle opens or closes.
                                    DaRenBean.BodyBean bean = new DaRenBean.BodyBean();
                                    bean.setType(2);
                                    attentionDatas.add(bean);
                                    // removeAll matches by equals against the new entries, so
                                    // copies left from an earlier response are dropped only if
                                    // they compare equal and only when all of them are still
                                    // present.
                                    if (mAdapter.getDataList().containsAll(myDatas)) {//添加原先移除
                                        mAdapter.getDataList().removeAll(myDatas);
                                    }
                                    if (mAdapter.getDataList().containsAll(attentionDatas)) {
                                        mAdapter.getDataList().removeAll(attentionDatas);
                                    }
                                    // While open, both blocks are put back. myDatas is passed
                                    // second, so if each addAllStart call prepends, the first
                                    // entry ends up ahead of the attention block.
                                    if (isOpen) {
                                        mAdapter.addAllStart(attentionDatas);
                                        mAdapter.addAllStart(myDatas);
                                    } else {
                                        mAdapter.addAllStart(myDatas);
                                    }
                                }
                            } else if (code == 205) {
                                recyclerView.setNoMore(true);
                            } else {
                                ToastUtils.toastForShort(getActivity(), parentBean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (isAdded()) {
                            ToastUtils.toastForShort(getActivity(), getString(R.string.bad_net));
                        }
                    }
                });
    }


    /**
     * Posts the current page and coordinates, and appends a non-empty body behind what the adapter
     * already holds. A 205 code ends paging with setNoMore. An error rolls page back so the next
     * load-more asks for the same page again; for example, a failure on page 3 returns page to 2,
     * and the next scroll retries 3.
     */
    private void getList() {
        String longi = (String) SPUtils.get(getActivity(), Constant.LOCATION_LON, "116.395645");
        String lat = (String) SPUtils.get(getActivity(), Constant.LOCATION_LAT, "39.929985");
        OkgoUtil.post("https://www.app.example/index.php/SysRecommen", getActivity())
                .params("pageno", page)
                .params("long", longi)
                .params("lat", lat)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("首页数据：", response.body().toString());
                        // Dismissed on every successful response, including the first page that
                        // was shown with the dialog in onCreateView.
                        loadingDialog.dismiss();
                        DaRenBean parentBean = DealResult.getInstance().dealDatas(getContext(), response, new TypeToken<DaRenBean>() {
                        }.getType());
                        if (parentBean != null) {
                            int code = parentBean.getCode();
                            if (code == 200) {
                                List<DaRenBean.BodyBean> beans = parentBean.getBody();
                                if (!beans.isEmpty()) {
                                    // addAll appends, so load-more pages pile up after the first
                                    // one; refreshList clears the adapter before starting over.
                                    mAdapter.addAll(beans);
                                    if (isAdded()) {
                                        if (recyclerView != null) {
                                            // The null check matters because unbinding in
                                            // onDestroyView sets the bound recyclerView back to
                                            // null while a request may still be in flight.
                                            recyclerView.refreshComplete(10);
                                        }
                                    }
                                }
                            } else if (isAdded()) {
                                if (code == 205) {
                                    if (recyclerView != null) {
                                        recyclerView.refreshComplete(10);
                                        recyclerView.setNoMore(true);
                                    }
                                } else {
                                    ToastUtils.toastForShort(getActivity(), parentBean.getResult());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Undoes the increment made by onLoadMore. If the first page fails, page
                        // drops from 1 to 0, so the next load-more asks for page 1 again.
                        page--;
                        if (isAdded()) {
                            loadingDialog.dismiss();
                            if (recyclerView != null) {
                                recyclerView.refreshComplete(mAdapter.getItemCount());
                            }
                            ToastUtils.toastForShort(getActivity(), getString(R.string.bad_net));
                        }
                    }
                });
    }

    /**
     * Posts with no parameters and passes a 200 body to setNearByDatas. Other codes show the
     * server's message, and network errors show the bad-network text.
     */
    private void getMyAccount() {
        OkgoUtil.post("https://www.app.example/index.php/MyAccount", getActivity())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        NearByInfoBean parentBean = DealResult.getInstance().dealDatas(getContext(), response, new TypeToken<NearByInfoBean>() {
                        }.getType());
                        if (parentBean != null && isAdded()) {
                            if (parentBean.getCode() == 200) {
                                NearByInfoBean.BodyBean body = parentBean.getBody();
                                setNearByDatas(body);
                            } else {
                                ToastUtils.toastForShort(getActivity(), parentBean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (isAdded()) {
                            ToastUtils.toastForShort(getActivity(), getString(R.string.bad_net));
                        }
                    }
                });

    }

    /**
     * Rebuilds the avatar strip with a fresh horizontal layout manager and adapter, and stores the
     * three totals in preferences. The totals are written into the header texts with the currency
     * prefix only while the fragment is visible. Tapping any avatar opens NearByActivity no matter
     * which one was tapped.
     */
    private void setNearByDatas(NearByInfoBean.BodyBean body) {
        List<NearByInfoBean.BodyBean.HeadurlBean> images = body.getHeadurl();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewImageHeaders.setLayoutManager(manager);
        mHeadAdapter = new NearByImageAdapter(getActivity(), images);
        recyclerViewImageHeaders.setHasFixedSize(true);
        recyclerViewImageHeaders.setAdapter(mHeadAdapter);
        // Saved whether or not the fragment is visible, so anything reading these preference keys
        // sees the latest totals.
        SPUtils.put(getActivity(), "UserBalance", body.getAccountTotal());
        SPUtils.put(getActivity(), "ORDER_INCOME", body.getWagesTotal());
        SPUtils.put(getActivity(), "TUIGUANG_INCOME", body.getExtendTotal());
        if (isVisible()) {
            tv_money.setText(getString(R.string.rmb) + body.getAccountTotal());
            tv_order_income.setText(getString(R.string.rmb) + body.getWagesTotal());
            tv_tuiguang_income.setText(getString(R.string.rmb) + body.getExtendTotal());
        }
        // Each '#' in the server text becomes a line break, so "a#b#c" shows as three lines;
        // replaceAll treats "#" as a regex that matches a literal '#'.
        tv_salesman.setText(body.getTextcontent().replaceAll("#", "\n"));
        mHeadAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                Intent i = new Intent(getActivity(), NearByActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * Requests the carousel for the given city. Codes 200 and 205 are both accepted, but only a
     * non-empty body restarts the banner, so an empty result leaves the previous images in place.
     */
    private void getBanner(String city) {
        OkgoUtil.get("https://www.app.example/index.php/HomeCarousel", getActivity())
                .params("city", city)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BannerBean parentBean = DealResult.getInstance().dealDatas(getContext(), response, new TypeToken<BannerBean>() {
                        }.getType());
                        if (parentBean != null && isAdded()) {
                            if (parentBean.getCode() != 200 && parentBean.getCode() != 205) {
                                ToastUtils.toastForShort(getActivity(), parentBean.getResult());
                            } else {
                                List<BannerBean.BodyBean> beans = parentBean.getBody();
                                if (!beans.isEmpty()) {
                                    initBanner(beans);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (isAdded()) {
                            ToastUtils.toastForShort(getActivity(), getString(R.string.bad_net));
                        }
                    }
                });
    }

    /**
     * Fetches the category labels. A non-empty 200 body refills classifyLabel, a 205 shows the
     * empty-data message, and other codes show the server's message.
     */
    private void getLabelDatas() {
        OkgoUtil.post("https://www.app.example/index.php/AllIntentClass", getActivity())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LabelClassifyBean parentBean = DealResult.getInstance().dealDatas(getActivity(), response, new TypeToken<LabelClassifyBean>() {
                        }.getType());
                        if (parentBean != null && isAdded()) {
                            int code = parentBean.getCode();
                            if (code == 200) {
                                List<LabelClassifyBean.BodyBean> beans = parentBean.getBody();
                                if (!beans.isEmpty()) {
                                    // Clearing first replaces the categories instead of appending,
                                    // so rerunning this from refreshList does not duplicate them.
                                    classifyLabel.clear();
                                    classifyLabel.addAll(beans);
                                    classifyAdapter.notifyDataSetChanged();
                                }
                            } else if (code == 205) {
                                ToastUtils.toastForShort(getActivity(), getString(R.string.empty_datas));
                            } else {
                                ToastUtils.toastForShort(getActivity(), parentBean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (isAdded()) {
                            ToastUtils.toastForShort(getActivity(), getString(R.string.bad_net));
                        }
                    }
                });
    }


    /**
     * Sets up the main list: DaRenAdapter wrapped in an LRecyclerViewAdapter, which carries the
     * header and drives pull-to-refresh and load-more. Refresh calls refreshList and load-more
     * advances page. Also attaches the item-click handler and a scroll listener that recolors the
     * location bar.
     */
    private void initView() {
        rxpermissions = new RxPermissions(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new DaRenAdapter(getActivity());
        // Starts from an empty list so the asynchronous responses can add to and remove from
        // getDataList before any page arrives.
        mAdapter.setDataList(new ArrayList<>());
        lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(getActivity())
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
                refreshList();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more asks for the next page. The result is appended, and page is
                // rolled back when a request fails.
                page += 1;
                getList();
            }
        });

        // Built here so the header's views exist before any request callback writes to them.
        addHeader(lRecyclerViewAdapter);
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Both branches open AttentionUserClassifyActivity with the listId, as a string,
                // of the data-list item at the clicked position.
                if (position == 0) {
                    Intent i = new Intent(getActivity(), AttentionUserClassifyActivity.class);
                    i.putExtra("listId", mAdapter.getDataList().get(position).getListid() + "");
                    startActivity(i);
                } else {
                    Intent i = new Intent(getActivity(), AttentionUserClassifyActivity.class);
                    i.putExtra("listId", mAdapter.getDataList().get(position).getListid() + "");
                    startActivity(i);
                }
            }
        });
        recyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {
                // The threshold is 200f passed through DisplayUtil.dip2px. Once distanceY exceeds
                // it, the bar takes R.color.location; otherwise it takes
                // R.color.location_transparent.
                int height = DisplayUtil.dip2px(getActivity(), 200f);
                if (distanceY > height) {
                    llLocation.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.location));
                } else {
                    llLocation.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.location_transparent));
                }
            }

            @Override
            public void onScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Returns to page 1, empties the adapter and reissues five requests, so the first page,
     * attention entries, banner, labels and account are all rebuilt. isOpen is kept, so the
     * attention callback puts the block back if the section was open.
     */
    private void refreshList() {
        page = 1;
        mAdapter.clear();
        lRecyclerViewAdapter.notifyDataSetChanged();
        getList();
        getAttentionDatas();
        getBanner(city);
        getLabelDatas();
        getMyAccount();
    }

    /**
     * Inflates the header layout and keeps references to its views in fields, because the request
     * callbacks fill the banner, avatar strip, income texts and category strip later. It also
     * wires every header click handler before registering the header with the wrapping adapter.
     */
    private void addHeader(LRecyclerViewAdapter lRecyclerViewAdapter) {
        CommonHeader header = new CommonHeader(getActivity(), R.layout.header_zero_fragment);
        banner = (Banner) header.findViewById(R.id.banner);
        // This local shadows the bound etSearch field. Both the header's box and the bound one
        // open SearchActivity.
        EditText etSearch = (EditText) header.findViewById(R.id.et_search);
        recyclerViewImageHeaders = (RecyclerView) header.findViewById(R.id.recyclerView_imageheader);
        TextView tvLabelAll = (TextView) header.findViewById(R.id.tv_label_all);
        tv_money = (TextView) header.findViewById(R.id.tv_money);
        tv_order_income = (TextView) header.findViewById(R.id.tv_order_income);
        tv_tuiguang_income = (TextView) header.findViewById(R.id.tv_tuiguang_income);
        tv_salesman = (TextView) header.findViewById(R.id.tv_salesman);
        TextView tvAttention = (TextView) header.findViewById(R.id.tv_attention);
        label1 = (ImageView) header.findViewById(R.id.image_label_one);
        label2 = (ImageView) header.findViewById(R.id.image_label_two);
        label3 = (ImageView) header.findViewById(R.id.image_label_three);
        label4 = (ImageView) header.findViewById(R.id.image_label_four);
        LinearLayout llNearby = (LinearLayout) header.findViewById(R.id.ll_nearby);
        classifyRecyclerView = (RecyclerView) header.findViewById(R.id.classify_recyclerView);
        classifyLabel = new ArrayList<>();
        classifyAdapter = new HomeClassifyAdapter(getActivity(), classifyLabel);
        // Two spans with horizontal orientation lay the categories out as two rows that scroll
        // sideways; for example, eight labels form four columns.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setAutoMeasureEnabled(true);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        classifyRecyclerView.setLayoutManager(manager);
        GridItemDecoration decoration = new GridItemDecoration.Builder(getActivity()).setVertical(R.dimen.size_20)
                .setColorResource(R.color.white).build();
        classifyRecyclerView.setAdapter(classifyAdapter);
        classifyAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener<LabelClassifyBean.BodyBean>() {
            @Override
            public void onItemClick(View view, LabelClassifyBean.BodyBean data) {
                Intent i = new Intent(getActivity(), ClassifyListActivity.class);
                i.putExtra("labeid", data.getLabelclassid() + "");
                i.putExtra("labename", data.getClassname());
                startActivity(i);
            }
        });
        tvAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edits the adapter's own data list directly and then notifies it, so the
                // attention block appears or disappears without another request.
                List<DaRenBean.BodyBean> lists = mAdapter.getDataList();
                Drawable rightDrawable = ContextCompat.getDrawable(getActivity(), R.mipmap.arrow_right);
                Drawable downDrawable = ContextCompat.getDrawable(getActivity(), R.mipmap.arrow_down);
                // setCompoundDrawables draws nothing useful without bounds, so each arrow is given
                // bounds of its minimum size first.
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
                // Closing swaps in the right arrow and removes the whole attention block,
                // including the type-2 bean, by equals. Opening swaps in the down arrow and
                // inserts the block.
                if (isOpen) {
                    tvAttention.setCompoundDrawables(null, null, rightDrawable, null);
                    isOpen = false;
                    lists.removeAll(attentionDatas);
                    mAdapter.notifyDataSetChanged();
                } else {
                    tvAttention.setCompoundDrawables(null, null, downDrawable, null);
                    isOpen = true;
                    // Inserting at index 1 assumes the "my" entry sits at index 0, as placed by
                    // getAttentionDatas; an empty list (a failed refresh) takes them at index 0.
                    lists.addAll(Math.min(1, lists.size()), attentionDatas);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        llNearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), NearByActivity.class);
                startActivity(i);
            }
        });
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        tvLabelAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AllClassifyActivity.class));
            }
        });
        tv_salesman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SalesmanActivity.class));
            }
        });
        // Registered after all listeners above are attached, so the header has working clicks as
        // soon as it is shown.
        lRecyclerViewAdapter.addHeaderView(header);
    }

    /**
     * Collects each bean's ad_img in order into a list of strings, gives it to the banner and
     * starts playback. The Glide loader is set again on every call.
     */
    private void initBanner(List<BannerBean.BodyBean> datas) {
        banner.setImageLoader(new GlideImageLoader());
        List<String> images = new ArrayList<>();
        for (BannerBean.BodyBean bean : datas) {
            images.add(bean.getAd_img());
        }
        banner.setImages(images);
        banner.start();

    }


    public void onButtonPressed(Uri uri) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call made in onCreateView.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding sets the ButterKnife fields back to null, which is why some callbacks check
        // recyclerView before using it.
        unbinder.unbind();
    }

    /**
     * Reacts only to the location action, and only until the first fix that carries a non-null
     * city. It then shows that city without a trailing 市 and reloads the banner for it.
     */
    public class mBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.ralbevan.location")) {
                BDLocation location = intent.getParcelableExtra("location");
                if (location != null && isFirst) {
                    city = location.getCity();
                    if (city != null) {
                        if (city.endsWith("市")) {
                            // Drops exactly one trailing character; a three-character name ending
                            // in 市 keeps its first two characters.
                            city = city.substring(0, city.length() - 1);
                        }
                        tvAddress.setText(city);
                        getBanner(city);
                        isFirst = false;
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 50 with non-null data is accepted, and the request code is not checked.
        // The returned city replaces the current one, reloads the banner and updates the address
        // text.
        if (resultCode == 50) {
            if (data != null) {
                city = data.getStringExtra("city");
                getBanner(city);
                tvAddress.setText(city);
            }
        }
    }

    /**
     * ButterKnife routes clicks on both bound views to this method, which branches on the view id.
     */
    @OnClick({R.id.tv_address, R.id.et_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_address:
                // RxPermissions emits a single true only when both location permissions are
                // granted. Only then is the city picker opened for a result, which
                // onActivityResult handles.
                rxpermissions.request("android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION").subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            startActivityForResult(new Intent(getActivity(), CityListActivity.class), 0);
                        }
                    }
                });
                break;
            case R.id.et_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }
}
