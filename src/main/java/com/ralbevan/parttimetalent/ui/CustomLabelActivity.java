/*
 * Sends a new custom work label built from a form. A confirm tap runs checkInputDatas, which
 * checks name, price and minimum time in that order and shows a toast for the first empty one.
 * Only when all three are filled does confirm post them together with the optional service text.
 * Reply code 200 closes the screen, and the server's message is toasted whatever the code.
 */
package com.ralbevan.parttimetalent.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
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
 * 添加自定义标签（labelid 为空即新增）
 */
public class CustomLabelActivity extends BaseActivity {

    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.rb_day)
    RadioButton rbDay;
    @BindView(R.id.et_time)
    EditText etTime;
    @BindView(R.id.et_server)
    EditText etServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_label);
        ButterKnife.bind(this);
        tvMiddleTitle.setText("自定义标签");
    }

    @OnClick({R.id.title_left_one_btn, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.tv_confirm:
                checkInputDatas();
                break;
        }
    }

    /**
     * Only emptiness is checked, and the price and time go out exactly as typed, so zero or
     * non-numeric text reaches the server unchanged.
     */
    private void checkInputDatas() {
        String name = etName.getText().toString();
        String money = etMoney.getText().toString();
        String time = etTime.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.toastForShort(this, "标签名称不能为空");
        } else if (TextUtils.isEmpty(money)) {
            ToastUtils.toastForShort(this, "金额不能为空");
        } else if (TextUtils.isEmpty(time)) {
            ToastUtils.toastForShort(this, "时间不能为空");
        } else {
            // The service description is optional: it is read here but never checked, so it may be
            // sent empty.
            confirm(name, money, time, etServer.getText().toString());
        }
    }

    /**
     * The loading dialog is dismissed first thing in both callbacks, so a reply and a network
     * error both close it.
     */
    private void confirm(String name, String money, String time, String des) {
        loadingDialog.show();
        OkgoUtil.post("https://www.app-host.example/index.php/EidtCusLabel", this)
                .params("labelprice", money)
                .params("labeltime", rbDay.isChecked() ? "1" : "2")
                .params("mintime", time)
                .params("labelcontent", des)
                .params("labelid", "")
                .params("labelname", name)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        BaseBean parentBean = DealResult.getInstance().dealDatas(CustomLabelActivity.this, response, new TypeToken<BaseBean>() {
                        }.getType());
                        // If dealDatas returns null, nothing more happens here; the dialog is
                        // already closed.
                        if (parentBean != null) {
                            if (parentBean.getCode() == 200) {
                                finish();
                            }
                            // Shown for success and failure alike. On 200 the toast appears as the
                            // screen closes.
                            ToastUtils.toastForShort(CustomLabelActivity.this, parentBean.getResult());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                        ToastUtils.toastForShort(CustomLabelActivity.this, getString(R.string.bad_net));
                    }
                });
    }
}
