/*
 * Submits a star rating and written review for one order. The order id and reviewer type come from
 * the launching intent and are sent unchanged. The confirm tap refuses empty text, then posts the
 * rating with the text. Code 200 closes the screen, and the server's message is toasted either
 * way.
 */
package com.ralbevan.parttimetalent.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.BaseBean;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 评价订单：extra "id" 订单号，"type" "1" 消费方评价 / "2" 接单方评价
 */
public class EvaluateActivity extends BaseActivity {

    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.rating_bar)
    RatingBar ratingBar;
    @BindView(R.id.et_content)
    EditText etContent;
    /**
     * Both are read once in onCreate and are null when the caller left that extra out.
     */
    private String orderId;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        ButterKnife.bind(this);
        orderId = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        tvMiddleTitle.setText("评价");
    }

    @OnClick({R.id.title_left_one_btn, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.tv_confirm:
                String content = etContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.toastForShort(this, "评价内容不能为空");
                } else {
                    // The rating is cut to a whole number, so 3.5 stars is sent as 3 and 0.5 as 0.
                    // An untouched bar sends its starting rating.
                    confirm((int) ratingBar.getRating(), content);
                }
                break;
        }
    }

    private void confirm(int score, String content) {
        // The loading dialog is closed first in both the success and the error callback.
        loadingDialog.show();
        OkgoUtil.post("https://www.orders.example/index.php/evaluateOrder", this)
                .params("orderid", orderId)
                .params("type", type)
                .params("score", score)
                .params("content", content)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        BaseBean parentBean = DealResult.getInstance().dealDatas(EvaluateActivity.this, response, new TypeToken<BaseBean>() {
                        }.getType());
                        if (parentBean != null) {
                            // On any other code the screen stays open with the user's text, so the
                            // review can be sent again.
                            if (parentBean.getCode() == 200) {
                                finish();
                            }
                            ToastUtils.toastForShort(EvaluateActivity.this, parentBean.getResult());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                        ToastUtils.toastForShort(EvaluateActivity.this, getString(R.string.bad_net));
                    }
                });
    }
}
