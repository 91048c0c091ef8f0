/*
 * A tip screen for an order, whose id arrives in the "id" extra. The user picks one of four fixed
 * amounts or types a custom one, then picks a payment type, and the amount is posted to the
 * server. Tag selection and the text field both write the shared totalPrice field, and whichever
 * changed last wins. A server reply for type 1 starts an Alipay payment, and one for type 2 starts
 * a WeChat payment. yuePay posts to the same endpoint with a payment password and only reports
 * failures.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.AlPay.AliPayUtiles;
import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.AliPayResBean;
import com.ralbevan.parttimetalent.bean.BaseBean;
import com.ralbevan.parttimetalent.bean.WXPAtResultBean;
import com.ralbevan.parttimetalent.inter.DialogPayInter;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.ScreenUtils;
import com.ralbevan.parttimetalent.utils.SizeUtils;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.ralbevan.parttimetalent.views.PayTypeDialog;
import com.ralbevan.parttimetalent.wechatpay.WeChatPayUtiles;
import com.ralbevan.parttimetalent.wechatpay.wxapi.WXPayResultListener;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class RewardActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.flowlayout_money)
    TagFlowLayout flowlayoutMoney;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    /**
     * Pixel width given to each amount tag, set in onCreate before initView builds the tags.
     */
    private int itemWidth;
    /**
     * Selected tag text with its trailing currency character still attached, or empty when no tag
     * is selected.
     */
    private String price;
    private String orderId;
    /**
     * Raw text typed into etMoney, or empty.
     */
    private String cusPrice;
    /**
     * Amount actually sent as rewardprice; empty means nothing is chosen, and confirm refuses to
     * continue.
     */
    private String totalPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        ButterKnife.bind(this);
        int screenWidth = ScreenUtils.getScreenWidth();
        // Four tags share the screen width minus 40dp; for example, a 1080px screen at density 3
        // gives (1080 - 120) / 4 = 240px per tag.
        itemWidth = (screenWidth - SizeUtils.dp2px(40)) / 4;
        initView();
    }

    private void initView() {
        orderId = getIntent().getStringExtra("id");
        tvMiddleTitle.setText("打赏");
        tvMiddleTitle.setVisibility(View.VISIBLE);
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        final ArrayList<String> mDatas = new ArrayList<>();
        mDatas.add("10元");
        mDatas.add("20元");
        mDatas.add("50元");
        mDatas.add("100元");
        // Only one tag can be selected, so the loop in onSelected leaves price holding that single
        // entry.
        flowlayoutMoney.setMaxSelectCount(1);
        final TagAdapter<String> tagAdapter = new TagAdapter<String>(mDatas) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(RewardActivity.this).inflate(R.layout.tv_label_red_select,
                        flowlayoutMoney, false);
                tv.setText(s);
                // The inflated params come from the flow layout because attachToRoot is false, so
                // the width can be overridden before returning.
                tv.getLayoutParams().width = itemWidth;
                return tv;
            }
        };
        flowlayoutMoney.setAdapter(tagAdapter);
        flowlayoutMoney.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // An empty set means the user deselected the current tag, so both the tag price
                // and the total are cleared.
                if (selectPosSet.isEmpty()) {
                    price = "";
                    totalPrice = "";
                } else {
                    // Clearing the custom field runs afterTextChanged right away, which empties
                    // totalPrice; the assignment below then sets it from the tag, so this must
                    // come first.
                    etMoney.setText("");
                    Iterator<Integer> iterator = selectPosSet.iterator();
                    while (iterator.hasNext()) {
                        price = mDatas.get(iterator.next());
                    }
                }
                if (!TextUtils.isEmpty(price)) {
                    // Drops the last character, the currency unit, so "20元" becomes "20".
                    totalPrice = price.substring(0, price.length() - 1);
                }

            }
        });
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                if (TextUtils.isEmpty(input)) {
                    cusPrice = "";
                } else {
                    cusPrice = input;
                    // Non-empty input replaces any tag choice, so the tag selection is reset.
                    tagAdapter.notifyDataChanged();//取消位置
                }
                // Typed text goes out unchanged, and clearing the field by hand leaves no amount
                // even if a tag was once selected.
                totalPrice = cusPrice;
            }
        });
    }

    @OnClick({R.id.title_left_one_btn, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.tv_confirm:
                confirm();
                break;
        }
    }

    private void confirm() {
        // Blocks the payment dialog until either a tag or custom text has set an amount.
        if (TextUtils.isEmpty(totalPrice)) {
            ToastUtils.toastForShort(this, "请先选择或者自定义打赏金额");
            return;
        }
        PayTypeDialog dialog = new PayTypeDialog(this, new DialogPayInter() {
            @Override
            public void payType(int payType) {
                // The dialog reports the chosen type; pay only handles 1 and 2.
                pay(payType);
            }
        });
        dialog.show();

    }

    private void pay(final int payType) {
        // The same order id, amount and type are posted for every payment type, and the server
        // reply carries the data for the chosen payment SDK.
        PostRequest postRequest = OkgoUtil.post("https://www.api-host.example/index.php/OrderReward", this);
        postRequest.params("rewardprice", totalPrice)
                .params("orderid", orderId)
                .params("paytype", payType)
                .params("paypwd", "");
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Any type other than 1 or 2 ignores the reply.
                switch (payType) {
                    case 1:
                        AliPayResBean parentBean = DealResult.getInstance().dealDatas(RewardActivity.this, response,
                                new TypeToken<AliPayResBean>() {
                                }.getType());
                        if (parentBean != null) {
                            if (parentBean.getCode() == 200) {
                                // The body of a 200 reply is handed to the Alipay helper, and a
                                // true result opens MainActivity with type 1 and shows a success
                                // toast.
                                AliPayUtiles utiles = new AliPayUtiles(RewardActivity.this, parentBean.getBody());
                                utiles.setOnResultListener(new AliPayUtiles.PayResultOnListener() {
                                    @Override
                                    public void getResult(Boolean isResult) {
                                        if (isResult) {
                                            Intent intent = new Intent(RewardActivity.this, MainActivity.class);
                                            intent.putExtra("type", 1);
                                            startActivity(intent);
                                            ToastUtils.toastForShort(RewardActivity.this, "打赏成功");
                                        }
                                    }
                                });
                                utiles.startPay();
                            }
                            // The server message is shown whenever a bean was parsed, whether or
                            // not the code was 200.
                            ToastUtils.toastForShort(RewardActivity.this, parentBean.getResult());
                        }
                        break;
                    case 2:
                        WXPAtResultBean wxParentBean = DealResult.getInstance().dealDatas(RewardActivity.this, response,
                                new TypeToken<WXPAtResultBean>() {
                                }.getType());
                        if (wxParentBean != null) {
                            if (wxParentBean.getCode() == 200) {
                                WeChatPayUtiles weChatPayUtiles = new WeChatPayUtiles(RewardActivity.this);
                                // The body of a 200 reply is passed to the WeChat helper to launch
                                // payment.
                                weChatPayUtiles.WXPay(wxParentBean.getBody());
                                weChatPayUtiles.setResult(new WXPayResultListener() {
                                    @Override
                                    public void setResult(boolean success) {
                                    }
                                });
                            }
                        }
                        break;
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Transport failures show the shared network-error string.
                ToastUtils.toastForShort(RewardActivity.this, getString(R.string.bad_net));
            }
        });
    }

    /**
     * Differs from pay only in sending the given password and in parsing a plain BaseBean; only
     * replies with a code other than 200 produce a toast.
     */
    private void yuePay(int payType, String psw) {
        PostRequest postRequest = OkgoUtil.post("https://www.api-host.example/index.php/OrderReward", this);
        postRequest.params("rewardprice", totalPrice)
                .params("orderid", orderId)
                .params("paytype", payType)
                .params("paypwd", psw);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                BaseBean parentBean = DealResult.getInstance().dealDatas(RewardActivity.this, response,
                        new TypeToken<BaseBean>() {
                        }.getType());
                if (parentBean != null) {
                    if (parentBean.getCode() != 200) {
                        ToastUtils.toastForShort(RewardActivity.this, parentBean.getResult());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtils.toastForShort(RewardActivity.this, getString(R.string.bad_net));
            }
        });
    }
}
