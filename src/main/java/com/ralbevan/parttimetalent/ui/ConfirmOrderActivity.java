/*
 * Shows an order-confirmation screen for one labelled service: it loads the provider's profile,
 * price, reward options and unavailable dates from the server, then lets the user pick a duration,
 * an optional reward tag and an extra custom amount. The duration is priced by a server call that
 * fills countPrice, while rewardPrice and cusPrice are kept locally; the three are summed into
 * totalPrice and shown on the confirm button after each change. Confirming checks the start date,
 * a non-zero duration price and an address, then asks for a pay type and posts the order. The
 * order response is handed to the Alipay or WeChat helper. onCreate computes the tag width and
 * runs initView, which creates the list adapter, before getDatas, whose callback fills that
 * adapter and builds the tag rows.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralbevan.parttimetalent.AlPay.AliPayUtiles;
import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.adapter.NoTimeAdapter;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.AliPayResBean;
import com.ralbevan.parttimetalent.bean.ConfirmOrderBean;
import com.ralbevan.parttimetalent.bean.TotalPriceBean;
import com.ralbevan.parttimetalent.bean.WXPAtResultBean;
import com.ralbevan.parttimetalent.comm.Constant;
import com.ralbevan.parttimetalent.inter.DialogInter;
import com.ralbevan.parttimetalent.inter.DialogPayInter;
import com.ralbevan.parttimetalent.inter.GetAgeInter;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.SPUtils;
import com.ralbevan.parttimetalent.utils.ScreenUtils;
import com.ralbevan.parttimetalent.utils.SizeUtils;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.ralbevan.parttimetalent.views.AgeDialog;
import com.ralbevan.parttimetalent.views.ClockDialog;
import com.ralbevan.parttimetalent.views.PayTypeDialog;
import com.ralbevan.parttimetalent.views.TimeOrderDialog;
import com.ralbevan.parttimetalent.wechatpay.WeChatPayUtiles;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ConfirmOrderActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.title_left_two_tv)
    TextView titleLeftTwoTv;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.iamge_header)
    CircleImageView iamgeHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.flowlayout)
    TagFlowLayout flowlayout;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.tv_adress)
    EditText tvAdress;
    @BindView(R.id.tv_time_start)
    TextView tvTimeStart;
    @BindView(R.id.et_time_start)
    TextView etTimeStart;
    @BindView(R.id.et_day_start)
    TextView etDayStart;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_project)
    TextView tvProject;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.flowlayout_money)
    TagFlowLayout flowlayoutMoney;
    @BindView(R.id.flowlayout_time)
    TagFlowLayout flowlayoutTime;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;

    /**
     * Adapter for the reward tag row; its items come from the reward list in the order-info
     * response.
     */
    private TagAdapter<ConfirmOrderBean.BodyBean.RewardlistBean> tagAdapterMoney;

    /**
     * Set from the launching intent in initView and sent with every server request on this screen.
     */
    private String curruserId;
    private String labeId;
    private String labelType;
    /**
     * Built by the date picker as year.month.day without zero padding, for example month 3 day 7
     * ends in ".3.7".
     */
    private String startDate;
    /**
     * Read from the start-time field when the user confirms, so it is empty if no time was picked.
     */
    private String startTime;
    private String endDate;
    private String endTime;

    /**
     * Width in pixels given to every duration and reward tag, a fifth of the screen width after
     * subtracting 40dp.
     */
    private int itemWidth;
    private NoTimeAdapter mAdapter;
    /**
     * Server-computed price of the chosen duration; it stays 0 until HandleTotal succeeds and is
     * reset to 0 when the duration tag is deselected, and the confirm step rejects 0.
     */
    private double countPrice = 0;
    /**
     * Whole-number extra amount typed into the money field, 0 when the field is empty.
     */
    private Integer cusPrice = 0;
    /**
     * Price of the selected reward tag, 0 when none is selected.
     */
    private Integer rewardPrice = 0;
    /**
     * Always recomputed as countPrice + rewardPrice + cusPrice before being written to the confirm
     * button.
     */
    private double totalPrice;
    private String cityStr;
    private String order_area;
    /**
     * Numeric part of the chosen duration tag, kept as text and sent to both the pricing and order
     * requests.
     */
    private String selectnum;
    /**
     * "1" for per-day pricing and "2" for per-hour pricing, chosen from the work info's labeltime.
     */
    private String timetype;
    private TagAdapter<String> tagAdapterTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //软键盘弹出时平移窗口
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_confirm_order);
        int width = ScreenUtils.getScreenWidth();
        // For example, a 1080px screen at density 3 gives (1080 - 120) / 5 = 192px per tag.
        itemWidth = (width - SizeUtils.dp2px(40)) / 5;
        // Binding must come before initView, which touches the bound views.
        ButterKnife.bind(this);
        initView();
        // Runs after initView so that mAdapter exists when the response callback adds items to it.
        getDatas();
    }

    private void getDatas() {
        // Last stored coordinates, with fixed fallback values when none are stored, so the server
        // can return the distance shown later.
        String longi = (String) SPUtils.get(this, Constant.LOCATION_LON, "116.395645");
        String lat = (String) SPUtils.get(this, Constant.LOCATION_LAT, "39.929985");
        // Dismissed in both onSuccess and onError.
        loadingDialog.show();
        OkgoUtil.post("https://www.parttime.example/index.php/GetConfirmOrderInfo", this)
                .params("curruserid", curruserId)
                .params("labelid", labeId)
                .params("labeltype", labelType)
                .params("long", longi)
                .params("lat", lat)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        // The parsed body is used only when parsing gives a bean whose code is
                        // 200; any other code shows the server's result text; a null bean leads to
                        // nothing further here.
                        ConfirmOrderBean parentBean = DealResult.getInstance().dealDatas(ConfirmOrderActivity.this, response, new TypeToken<ConfirmOrderBean>() {
                        }.getType());
                        if (parentBean != null) {
                            if (parentBean.getCode() == 200) {
                                setDatas(parentBean.getBody());
                            } else {
                                ToastUtils.toastForShort(ConfirmOrderActivity.this, parentBean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                    }
                });
    }

    private void setDatas(ConfirmOrderBean.BodyBean body) {

        // The user info is dereferenced without a null check, so the response is expected to carry
        // it.
        ConfirmOrderBean.BodyBean.UserinfoBean userinfo = body.getUserinfo();
        Glide.with(this).load(userinfo.getHeadurl()).into(iamgeHeader);
        String remarkName = userinfo.getRemarkName();
        // A non-empty remark name takes priority over the nickname.
        if (TextUtils.isEmpty(remarkName)) {
            tvName.setText(userinfo.getNickname());
        } else {
            tvName.setText(remarkName);
        }

        tvAddress.setText("距离：" + userinfo.getRange());

        // When the work info is absent, the grade, price and project stay unset and the duration
        // row holds only the custom entry.
        ConfirmOrderBean.BodyBean.WorklistBean worklist = body.getWorklist();
        List<String> times = new ArrayList<>();
        if (worklist != null) {
            tvGrade.setText(worklist.getScore() + "分");
            // In per-day mode the start-time label and field are hidden, so the order is sent with
            // an empty start time.
            if (worklist.getLabeltime() == 1) {//按天
                timetype = "1";
                times.add("1天");
                times.add("2天");
                times.add("3天");
                times.add("4天");

                tvTimeStart.setVisibility(View.GONE);
                etTimeStart.setVisibility(View.GONE);
                tvPrice.setText(worklist.getLabelprice() + "元/天（" + worklist.getMintime() + "天起)");
            } else {
                timetype = "2";
                times.add("1小时");
                times.add("2小时");
                times.add("3小时");
                times.add("4小时");
                tvPrice.setText(worklist.getLabelprice() + "元/小时(" + worklist.getMintime() + "小时起)");
            }
            tvProject.setText(worklist.getLabelname());
        }
        // The custom entry is appended last, so with work info present it sits at index 4, the
        // index the click listener treats as custom.
        times.add("自定义");
        List<ConfirmOrderBean.BodyBean.RewardlistBean> rewards = body.getRewardlist();
        List<ConfirmOrderBean.BodyBean.BkyyBean> noTimeBeans = body.getBkyy();
        // Unavailable-time entries go into the list; refreshComplete is given the new item count
        // because pull refresh and load-more are disabled.
        mAdapter.addAll(noTimeBeans);
        recyclerView.refreshComplete(mAdapter.getItemCount());

        // Only one duration can be selected at a time.
        flowlayoutTime.setMaxSelectCount(1);
        tagAdapterTime = new TagAdapter<String>(times) {
            @Override
            public View getView(FlowLayout parent, final int position, String bean) {
                // The inflated tag is attached to no parent; its layout params width is set to
                // itemWidth so tags share the row in fifths.
                TextView tv = (TextView) LayoutInflater.from(ConfirmOrderActivity.this).inflate(R.layout.tv_label_red_select,
                        flowlayoutMoney, false);
                tv.setText(bean);
                ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
                layoutParams.width = itemWidth;
                return tv;
            }
        };
        flowlayoutTime.setAdapter(tagAdapterTime);
        flowlayoutTime.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, final int position, FlowLayout parent) {
                // The selection set read here already includes this click, so an empty set means
                // the user just deselected the tag.
                Set<Integer> sets = flowlayoutTime.getSelectedList();
                if (sets.isEmpty()) {
                    // Dropping the duration price also makes the confirm step refuse the order
                    // until a duration is chosen again.
                    countPrice = 0;
                    totalPrice = cusPrice + rewardPrice + countPrice;
                    tvConfirm.setText("提交订单(共计" + totalPrice + "元)");
                } else {
                    // Index 4 is the custom entry: instead of pricing right away, it opens a
                    // picker, and pricing runs in the picker callback.
                    if (position == 4) {
                        TimeOrderDialog timeOrderDialog;
                        // The unit of the first entry decides whether the picker works in days
                        // (true) or hours (false).
                        if (times.get(0).contains("天")) {
                            timeOrderDialog = new TimeOrderDialog(ConfirmOrderActivity.this, true, new DialogInter() {
                                @Override
                                public void getInfo(String day) {
                                    // Drops the one-character day unit, for example "5天" gives
                                    // "5".
                                    selectnum = day.substring(0, day.length() - 1);
                                    // Replacing the custom entry with the picked value keeps it at
                                    // index 4, so clicking it again reopens the picker.
                                    times.remove(4);
                                    times.add(day);
                                    tagAdapterTime.notifyDataChanged();
                                    // Marks index 4 as selected again after the tags are rebuilt
                                    // from the changed list.
                                    tagAdapterTime.setSelectedList(4);
                                    countTotalPrice();
                                }

                                @Override
                                public void getWorkInfo(String address, String sex, String physical) {

                                }
                            });
                        } else {
                            timeOrderDialog = new TimeOrderDialog(ConfirmOrderActivity.this, false, new DialogInter() {
                                @Override
                                public void getInfo(String hour) {
                                    // Drops the two-character hour unit, for example "6小时" gives
                                    // "6".
                                    selectnum = hour.substring(0, hour.length() - 2);
                                    times.remove(4);
                                    times.add(hour);
                                    tagAdapterTime.notifyDataChanged();
                                    tagAdapterTime.setSelectedList(4);
                                    countTotalPrice();
                                }

                                @Override
                                public void getWorkInfo(String address, String sex, String physical) {

                                }
                            });
                        }
                        timeOrderDialog.show();
                    } else {
                        // Takes the first character of the preset entry, for example "3小时" gives
                        // "3".
                        selectnum = times.get(position).substring(0, 1);
                        countTotalPrice();
                    }
                }
                // Returning false leaves the click for the layout's own handling.
                return false;
            }
        });

        flowlayoutMoney.setMaxSelectCount(1);
        tagAdapterMoney = new TagAdapter<ConfirmOrderBean.BodyBean.RewardlistBean>(rewards) {
            @Override
            public View getView(FlowLayout parent, int position, ConfirmOrderBean.BodyBean.RewardlistBean bean) {
                // Each reward is shown as its price followed by the currency unit.
                String price = bean.getPrice() + "元";
                TextView tv = (TextView) LayoutInflater.from(ConfirmOrderActivity.this).inflate(R.layout.tv_label_red_select,
                        flowlayoutMoney, false);
                tv.setText(price);
                ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
                layoutParams.width = itemWidth;
                return tv;
            }
        };
        flowlayoutMoney.setAdapter(tagAdapterMoney);
        flowlayoutMoney.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Set<Integer> sets = flowlayoutMoney.getSelectedList();
                // An empty set means the reward tag was just deselected, so its price leaves the
                // total.
                if (sets.isEmpty()) {
                    rewardPrice = Integer.valueOf(0);
                    totalPrice = countPrice + rewardPrice + cusPrice;
                    tvConfirm.setText("提交订单(共计" + totalPrice + "元)");
                } else {
                    for (Integer index : sets) {
                        // The price comes from the clicked position; with at most one selection
                        // the loop runs once.
                        rewardPrice = Integer.valueOf(rewards.get(position).getPrice());
                        totalPrice = countPrice + rewardPrice + cusPrice;
                        tvConfirm.setText("提交订单(共计" + totalPrice + "元)");
                    }
                }
                return false;
            }
        });
    }

    private void initView() {
        // The intent extras must use these exact keys; a missing extra is sent as null.
        curruserId = getIntent().getStringExtra("curruserId");
        labeId = getIntent().getStringExtra("labeId");
        labelType = getIntent().getStringExtra("labelType");
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("提交订单");
        String s1 = (String) SPUtils.get(this, Constant.ADDRESS, "");
        cityStr = (String) SPUtils.get(this, Constant.CITY, "");
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, so the total follows the typed amount at once; clearing the
                // field counts as 0.
                if (editable.length() >= 0) {
                    if (TextUtils.isEmpty(etMoney.getText().toString())) {
                        cusPrice = 0;
                    } else {
                        // The text is parsed as a whole number, for example "15" makes cusPrice
                        // 15.
                        cusPrice = Integer.valueOf(etMoney.getText().toString());
                    }
                    totalPrice = countPrice + rewardPrice + cusPrice;
                    tvConfirm.setText("提交订单(共计" + totalPrice + "元)");
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new NoTimeAdapter(this);
        // Starts with an empty list so the adapter can be attached now and filled when the
        // response arrives.
        mAdapter.setDataList(new ArrayList<ConfirmOrderBean.BodyBean.BkyyBean>());

        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        // Pull refresh and load-more are both turned off because the list is filled once from the
        // order-info response.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
    }

    @OnClick({R.id.title_left_one_btn, R.id.et_time_start, R.id.et_day_start, R.id.ll_address, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.et_time_start:
                // A start time can be picked only after a start date.
                if (TextUtils.isEmpty(etDayStart.getText().toString())) {
                    ToastUtils.toastForShort(this, "请先选择开始日期");
                    return;
                }
                ClockDialog clockDialog = new ClockDialog(this, new GetAgeInter() {
                    @Override
                    public void getAge(int selectedHour, int selectedMinute, int day, String dateResult) {
                        // Hour and minute are zero padded, for example 9 and 5 become "09:05".
                        String hour;
                        if (selectedHour < 10) {
                            hour = "0" + selectedHour;
                        } else {
                            hour = selectedHour + "";
                        }
                        if (selectedMinute < 10) {
                            etTimeStart.setText(hour + ":" + "0" + selectedMinute);
                        } else {
                            etTimeStart.setText(hour + ":" + selectedMinute);
                        }
                    }
                });
                clockDialog.show();
                break;
            case R.id.et_day_start:
                AgeDialog ageDialog = new AgeDialog(this, new GetAgeInter() {
                    @Override
                    public void getAge(int selectedYear, int selectedMonth, int day, String dateResult) {
                        // The field shows the date with unit characters, while startDate keeps a
                        // dotted form for the requests.
                        etDayStart.setText(selectedYear + "年" + selectedMonth + "月" + day + "日");
                        startDate = selectedYear + "." + selectedMonth + "." + day;
                    }
                }, true);
                ageDialog.show();
                break;
            case R.id.ll_address:
                // The picked address comes back through onActivityResult, which checks result code
                // 50.
                startActivityForResult(new Intent(this, MapChooseActivity.class), 0);
                break;
            case R.id.tv_confirm:
                // A start date is required before ordering.
                if (TextUtils.isEmpty(etDayStart.getText().toString())) {
                    ToastUtils.toastForShort(this, "请先选择开始时间");
                    return;
                }
                // A duration price of 0 means no duration has been priced yet, so ordering is
                // blocked.
                if (countPrice == 0){
                    ToastUtils.toastForShort(this, "请选择下单时间");
                    return;
                }
                // The address field accepts both typed text and the map picker result.
                order_area = tvAdress.getText().toString();
                if (TextUtils.isEmpty(order_area)) {
                    ToastUtils.toastForShort(this, "请输入任务/工作地址");
                    return;
                }
                startTime = etTimeStart.getText().toString();
                // The dialog reports the chosen pay type; payOrder treats 1 as Alipay and 2 as
                // WeChat.
                PayTypeDialog dialog = new PayTypeDialog(this, new DialogPayInter() {
                    @Override
                    public void payType(int type) {
                        payOrder(type);
                    }
                });
                dialog.show();
                break;
        }
    }

    private void payOrder(final int payType) {
        loadingDialog.show();
        // End date and time are sent empty; rewardprice combines the reward and the custom amount,
        // for example 20 + 5 sends 25, while the duration price is left for the server.
        OkgoUtil.post("https://www.parttime.example/index.php/PlaceOrder", this)
                .params("curruserid", curruserId)
                .params("labelid", labeId)
                .params("labeltype", labelType)
                .params("startdate", startDate)
                .params("starttime", startTime)
                .params("enddate", "")
                .params("endtime", "")
                .params("paytype", payType)
                .params("order_area", order_area)
                .params("timetype", timetype)
                .params("selectnum", selectnum)
                .params("rewardprice", rewardPrice + cusPrice)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        // The pay type decides which bean the response is parsed into, because
                        // each payment helper expects a different body.
                        switch (payType) {
                            case 1://支付宝支付
                                AliPayResBean parentBean = DealResult.getInstance().dealDatas(ConfirmOrderActivity.this, response, new TypeToken<AliPayResBean>() {
                                }.getType());
                                if (parentBean != null) {
                                    if (parentBean.getCode() == 200) {
                                        // The Alipay helper gets the server body; a successful
                                        // result opens MainActivity with type 1 and shows a
                                        // success toast.
                                        AliPayUtiles aliPay = new AliPayUtiles(ConfirmOrderActivity.this, parentBean.getBody());
                                        aliPay.setOnResultListener(new AliPayUtiles.PayResultOnListener() {
                                            @Override
                                            public void getResult(Boolean result) {
                                                if (result) {
                                                    Intent intent = new Intent(ConfirmOrderActivity.this, MainActivity.class);
                                                    intent.putExtra("type", 1);
                                                    startActivity(intent);
                                                    ToastUtils.toastForShort(ConfirmOrderActivity.this, "下单成功");
                                                }
                                            }
                                        });
                                        aliPay.startPay();
                                    }
                                    // The server's result text is shown whether or not the code
                                    // was 200.
                                    ToastUtils.toastForShort(ConfirmOrderActivity.this, parentBean.getResult());
                                }
                                break;
                            case 2://微信支付
                                WXPAtResultBean wxParentBean = DealResult.getInstance().dealDatas(ConfirmOrderActivity.this, response, new TypeToken<WXPAtResultBean>() {
                                }.getType());
                                if (wxParentBean != null) {
                                    if (wxParentBean.getCode() == 200) {
                                        // The WeChat helper is started with the server body; no
                                        // result listener is attached here.
                                        WeChatPayUtiles weChatPayUtiles = new WeChatPayUtiles(ConfirmOrderActivity.this);
                                        weChatPayUtiles.WXPay(wxParentBean.getBody());
                                    }
                                    ToastUtils.toastForShort(ConfirmOrderActivity.this, wxParentBean.getResult());
                                }
                                break;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Asks the server to price the chosen duration from selectnum and the start date and time; the
     * loading dialog blocks the screen until a reply.
     */
    private void countTotalPrice() {
        loadingDialog.show();
        OkgoUtil.post("https://www.parttime.example/index.php/HandleTotal", this)
                .params("curruserid", curruserId)
                .params("labelid", labeId)
                .params("labeltype", labelType)
                .params("startdate", startDate)
                .params("starttime", startTime)
                .params("enddate", endDate)
                .params("endtime", endTime)
                .params("selectnum", selectnum)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        TotalPriceBean parentBean = DealResult.getInstance().dealDatas(ConfirmOrderActivity.this, response, new TypeToken<TotalPriceBean>() {
                        }.getType());
                        if (parentBean != null) {
                            if (parentBean.getCode() == 200) {
                                // A successful reply replaces the duration price and rebuilds the
                                // total; on failure or a non-200 code the previous countPrice is
                                // kept.
                                countPrice = parentBean.getBody().getTotal();
                                totalPrice = countPrice + rewardPrice + cusPrice;
                                tvConfirm.setText("提交订单(共计" + totalPrice + "元)");
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 50 is handled, and the address extra is put into the address field; the
        // request code is not checked.
        switch (resultCode) {
            case 50:
                tvAdress.setText(data.getStringExtra("address"));
                break;
        }
    }
}
