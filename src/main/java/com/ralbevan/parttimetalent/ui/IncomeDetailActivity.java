/*
 * Shows the details of one income or expense record. initView reads the record id from the "id"
 * intent extra into capitalid, and getDatas then posts that id; initView must run first so the
 * request carries the id. On a success code the response body is passed to setDatas, which fills
 * six text views, three of them with fixed label prefixes.
 */
package com.ralbevan.parttimetalent.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.IncomeDetailBean;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;

public class IncomeDetailActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_classify)
    TextView tvClassify;
    private String capitalid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_detail);
        ButterKnife.bind(this);
        initView();
        getDatas();
    }

    private void initView() {
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("收支记录明细");
        // capitalid is null when the extra is absent, and it is sent in the request as it stands.
        capitalid = getIntent().getStringExtra("id");
    }

    @OnClick({R.id.title_left_one_btn, R.id.tv_classify})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.tv_classify:
                break;
        }
    }

    public void getDatas() {
        loadingDialog.show();
        OkgoUtil.post("https://www.app.example/index.php/CapitalDetails", this).params("capitalid", capitalid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        Type type = new TypeToken<IncomeDetailBean>() {
                        }.getType();
                        // DealResult turns the response into an IncomeDetailBean. A null result
                        // leaves the views at their layout defaults with no message.
                        IncomeDetailBean parentBean = DealResult.getInstance()
                                .dealDatas(IncomeDetailActivity.this, response, type);
                        if (parentBean != null) {
                            int code = parentBean.getCode();
                            // Both 200 and 205 count as success here. Any other code toasts the
                            // server's result text and leaves the fields unfilled.
                            if (code == 200 || code == 205) {
                                setDatas(parentBean.getBody());
                            } else
                                ToastUtils.toastForShort(IncomeDetailActivity.this,
                                        parentBean.getResult());
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        loadingDialog.dismiss();
                        super.onError(response);
                        // A network error shows the shared bad-network string after closing the
                        // loading dialog.
                        ToastUtils
                                .toastForShort(IncomeDetailActivity.this,
                                        getString(R.string.bad_net));
                    }
                });
    }

    /**
     * Title, price and status are shown as the server sends them. Order number, payment method and
     * bill category each get a fixed label before the value, e.g. an order number "A1" is shown
     * after the order-number label.
     */
    private void setDatas(IncomeDetailBean.BodyBean dts) {
        tvTitle.setText(dts.getCdesc());
        tvPrice.setText(dts.getPrice());
        tvStatus.setText(dts.getTradestatus());
        tvNum.setText("订单号:" + dts.getOrderno());
        tvType.setText("付款方式：" + dts.getPaytype());
        tvClassify.setText("账单分类：" + dts.getCapType());
    }
}
