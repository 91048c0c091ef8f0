/*
 * Shows one order fetched by the id and order type passed in the launching intent. initView reads
 * the extras. getDatas posts them and, on a 200 reply, setDatas fills the views and keeps the
 * body, the counterpart's id, avatar URL and chat name in fields. The click handler uses those
 * fields to open the profile, start a chat, dial the shown number or open a map at the order's
 * coordinates. orderType "1" selects the worker labels and red total; any other value selects the
 * employer labels and green total.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.OrderDetailBean;
import com.ralbevan.parttimetalent.utils.CallPhoneUtil;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.StringUtil;
import com.ralbevan.parttimetalent.utils.ToChatUtil;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public class OrderDetailActivity extends BaseActivity {
    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.image_header)
    ImageView imageHeader;
    @BindView(R.id.order_type)
    TextView TvOrderType;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_onder_num)
    TextView tvOnderNum;
    @BindView(R.id.tv_onder_time)
    TextView tvOnderTime;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.tv_where)
    TextView tvWhere;
    @BindView(R.id.tv_auth)
    TextView tvAuth;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.ll_chat)
    LinearLayout llChat;
    /**
     * Both come from intent extras and are posted unchanged. getStringExtra gives null when an
     * extra is absent.
     */
    private String orderId;
    private String orderType;

    /**
     * Filled by setDatas and read by the click handler. They stay null until a detail request
     * succeeds.
     */
    private String curruserId;
    private String headUrl;
    private String chatName;
    /**
     * The last body shown. The map click reads its coordinate strings.
     */
    OrderDetailBean.BodyBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        // initView must run first because it sets orderId and orderType, which getDatas posts.
        initView();
        getDatas();
    }

    private void initView() {
        Intent i = getIntent();
        orderId = i.getStringExtra("id");
        orderType = i.getStringExtra("orderType");
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("订单详情");
        tvMiddleTitle.setVisibility(View.VISIBLE);
    }

    private void getDatas() {
        PostRequest request = OkgoUtil.post("https://www.api-host.example/index.php/OrderDetails", this);
        request.params("orderType", orderType)
                .params("orderid", orderId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        OrderDetailBean parentBean = DealResult.getInstance().dealDatas(
                                OrderDetailActivity.this, response,
                                new TypeToken<OrderDetailBean>() {
                                }.getType());
                        if (parentBean != null) {
                            // Non-200 replies and a null parse result are dropped without a
                            // message, so the views keep their layout defaults.
                            if (parentBean.getCode() == 200) {
                                //设置数据
                                setDatas(parentBean.getBody());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        ToastUtils.toastForShort(OrderDetailActivity.this, getString(R.string.bad_net));
                    }
                });
    }

    /**
     * Ignores a null body. Otherwise it stores the body and the counterpart details, then writes
     * each value into its view behind a fixed label prefix.
     */
    private void setDatas(OrderDetailBean.BodyBean bean) {
        if (bean != null) {
            this.bean = bean;
            // Concatenation turns the id into the String that the profile extra and the chat call
            // take.
            curruserId = bean.getCurruserid()+"";
            headUrl = bean.getHeadurl();
            Glide.with(this).load(bean.getHeadurl()).into(imageHeader);
            TvOrderType.setText("雇佣类型:" + bean.getLabelname());
            tvStatus.setText(bean.getStatusText());
            tvMoney.setText("合计：" + getString(R.string.rmb) + bean.getOrderTotal());
            tvOnderNum.setText("订单编号：" + bean.getOrderno());
            tvOnderTime.setText("成交时间：" + bean.getTrantime());
            tvStart.setText("开始时间：" + bean.getStartdate() + " " + bean.getStarttime());
            tvEnd.setText("结束时间：" + bean.getEnddate() + " " + bean.getEndtime());
            tvDuration.setText(bean.getWhentime());
            tvWhere.setText("工作位置：" + bean.getOrder_area());
            // authname 1 shows the verified text in green with normal weight. Any other value
            // shows the unverified text in the accent colour and bold.
            if (bean.getAuthname() == 1) {
                //已认证
                tvAuth.setText("已实名认证");
                tvAuth.getPaint().setFakeBoldText(false);
                tvAuth.setTextColor(ContextCompat.getColor(this, R.color.order_type_green));
            } else {
                tvAuth.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                tvAuth.getPaint().setFakeBoldText(true);
                tvAuth.setText("未实名认证");
            }
            tvPhone.setText(bean.getPhone_no());
            //显示兼职人姓名
            String remarkName = bean.getRemarkName();
            // The location row shows only when the status text exactly equals the accepted label.
            // INVISIBLE keeps its space in the layout, so the rows below do not shift.
            if(TextUtils.equals(bean.getStatusText(),"已接受")){
                llLocation.setVisibility(View.VISIBLE);
            }else{
                llLocation.setVisibility(View.INVISIBLE);
            }

            // Both branches pick chatName the same way: the remark name when it is non-empty, else
            // the nickname, each passed through subName. An empty start time shows only the date
            // range. Otherwise the clock range is added after five spaces, e.g. dates then
            // "09:00~18:00".
            if (TextUtils.equals("1", orderType)) {
                //兼职人
                tvMoney.setTextColor(ContextCompat.getColor(this, R.color.order_type_red));
                if (TextUtils.isEmpty(remarkName)) {
                    chatName = StringUtil.subName(bean.getNickname());
                    tvName.setText("兼职人:" + StringUtil.subName(bean.getNickname()));
                } else {
                    chatName = StringUtil.subName(remarkName);
                    tvName.setText("兼职人:" + StringUtil.subName(remarkName));
                }
                if (TextUtils.isEmpty(bean.getStarttime())) {
                    tvTime.setText("兼职时间：" + bean.getStartdate() + "~" + bean.getEnddate());
                } else {
                    tvTime.setText("兼职时间：" + bean.getStartdate() + "~" + bean.getEnddate() + "     " + bean.getStarttime() + "~" + bean.getEndtime());
                }
                tvAddress.setText("兼职人位置：");
            } else {
                //雇主
                tvMoney.setTextColor(ContextCompat.getColor(this, R.color.order_type_green));
                if (TextUtils.isEmpty(remarkName)) {
                    chatName = StringUtil.subName(bean.getNickname());
                    tvName.setText("下单人:" + StringUtil.subName(bean.getNickname()));
                } else {
                    chatName = StringUtil.subName(remarkName);
                    tvName.setText("下单人:" + StringUtil.subName(remarkName));
                }
                if (TextUtils.isEmpty(bean.getStarttime())) {
                    tvTime.setText("下单时间：" + bean.getStartdate() + "~" + bean.getEnddate());
                } else {
                    tvTime.setText("下单时间：" + bean.getStartdate() + "~" + bean.getEnddate() + "     " + bean.getStarttime() + "~" + bean.getEndtime());
                }
                tvAddress.setText("下单人位置：");
            }


        }
    }


    @OnClick({R.id.title_left_one_btn, R.id.image_header, R.id.ll_chat, R.id.ll_phone, R.id.tv_delete, R.id.tv_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.image_header:
                Intent intent = new Intent(this, AttentionUser2Activity.class);
                // Before the detail loads, curruserId is still null and is passed on as is.
                intent.putExtra("listId", curruserId);
                startActivity(intent);
                break;
            case R.id.ll_chat:
                // Uses the id, avatar URL and name captured in setDatas, so a chat opened before
                // the data arrives gets nulls.
                ToChatUtil.chat(this, curruserId, headUrl, chatName);
                break;
            case R.id.ll_phone:
                // Dials whatever text the phone view holds: the number set by setDatas, or the
                // layout's text before data arrives.
                CallPhoneUtil.call(this, tvPhone.getText().toString());
                break;
            case R.id.tv_location:
                // An empty coordinate stays null and is sent as a null extra. A parse failure on
                // the latitude skips the longitude parse too. For example, lat "abc" with lon
                // "12.5" sends both as null.
                Double lat = null;
                Double lon = null;
                try {
                    if (!TextUtils.isEmpty(bean.getLat())) {
                        lat = Double.parseDouble(bean.getLat());
                    }
                    if (!TextUtils.isEmpty(bean.getLongitude())) {
                        lon = Double.parseDouble(bean.getLongitude());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent i = new Intent(this, MapActivity.class);
                // Boxed Double values match putExtra's Serializable overload, so MapActivity
                // receives Doubles or null, not primitive doubles.
                i.putExtra("lon", lon);
                i.putExtra("lat", lat);
                startActivity(i);
                break;
        }
    }


}
