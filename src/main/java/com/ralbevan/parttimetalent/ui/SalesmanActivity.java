/*
 * A recruiting page that loads explanatory text from the server, then lets the user sign up by
 * picking a province, city and area. onCreate sets the title and starts the text request. The
 * confirm button opens an address picker, and the picker's callback posts the chosen region. A 200
 * reply closes the screen.
 */
package com.ralbevan.parttimetalent.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.BaseBean;
import com.ralbevan.parttimetalent.bean.SalesManBean;
import com.ralbevan.parttimetalent.inter.SeleteAddressInter;
import com.ralbevan.parttimetalent.utils.AddressPopuWindow;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.LogUtils;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public class SalesmanActivity extends BaseActivity {
    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_content)
    TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salesman);
        ButterKnife.bind(this);
        initView();
        // Fetches the page text as soon as the view is set up; the loading dialog is dismissed on
        // both success and error.
        getDatas();
    }

    private void initView() {
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("约神平台诚邀精英加入");
    }

    private void getDatas() {
        PostRequest postRequest = OkgoUtil.post("https://www.api-host.example/index.php/jztxExplain", this);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                loadingDialog.dismiss();
                SalesManBean parenBean = DealResult.getInstance().dealDatas(SalesmanActivity.this, response,
                        new TypeToken<SalesManBean>() {
                        }.getType());
                if (parenBean != null) {
                    if (parenBean.getCode() == 200) {
                        SalesManBean.BodyBean body = parenBean.getBody();
                        if (body != null) {
                            String textcontent = body.getTextcontent();
                            if (!TextUtils.isEmpty(textcontent)) {
                               // The server uses '#' as a line separator, so "a#b" is shown as two
                               // lines.
                               tvContent.setText(textcontent.replaceAll("#","\n"));
                            }
                        }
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

    @OnClick({R.id.title_left_one_btn, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.tv_confirm:
                startPopup();
                break;
        }
    }

    private void startPopup() {
        // The popup is anchored to the confirm button, and its selection callback is registered
        // right after it is shown.
        AddressPopuWindow.showWindow(ctx, tvConfirm);
        AddressPopuWindow.setData(new SeleteAddressInter() {
            @Override
            public void setAddressSeleteData(String pro, String city, String area) {
                // When the picker returns no city, the province fills in for it, so ("P", "", "A")
                // is sent as province P, city P, area A.
                if (TextUtils.isEmpty(city)) {
                    city = pro;
                }
                LogUtils.d("pro:" + pro + "-city:" + city + "area:" + area);
                confirm(pro, city, area);
            }
        });
    }

    private void confirm(String pro, String city, String area) {
        // Shown here and dismissed in both callbacks so the user cannot submit twice while the
        // request is pending.
        loadingDialog.show();
        PostRequest postRequest = OkgoUtil.post("https://www.api-host.example/index.php/SubSignUpInfo", this);
        postRequest.params("province", pro)
                .params("city", city)
                .params("area", area);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                loadingDialog.dismiss();
                BaseBean parentBean = DealResult.getInstance().dealDatas(SalesmanActivity.this, response,
                        new TypeToken<BaseBean>() {
                        }.getType());
                if (parentBean != null) {
                    // Only a 200 code shows the server message and closes the screen; any other
                    // reply leaves it open with nothing shown here.
                    if (parentBean.getCode() == 200) {
                        ToastUtils.toastForShort(SalesmanActivity.this, parentBean.getResult());
                        finish();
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
}
