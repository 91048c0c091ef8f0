/*
 * First step of choosing an industry label: loads the industry classes from IndustryList and shows
 * them as a single-select tag grid. A tap stores the class in chosenBean. Confirm passes that
 * class's label class id as the "id" extra to HyyrThressActivity and finishes this screen. Codes
 * 200 and 205 both fill the grid; other parsed replies toast the server's result text.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.NoSetIntentBean;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.ScreenUtils;
import com.ralbevan.parttimetalent.utils.SizeUtils;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class HyyrTwoActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.flowlayout)
    TagFlowLayout flowlayout;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    private int itemWidth;
    /**
     * Last tapped class; null until the first tap, and confirm does nothing while it is null.
     */
    private NoSetIntentBean.BodyBean chosenBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hyyr_two);
        ButterKnife.bind(this);
        int width = ScreenUtils.getScreenWidth();
        // Same five-per-row sizing as the next step: (1080 - 120) / 5 = 192px when the screen is
        // 1080px and dp2px(40) yields 120.
        itemWidth = (width - SizeUtils.dp2px(40)) / 5;
        initView();
        getDatas();
    }

    private void getDatas() {
        // The dialog shown here is dismissed in both the success and error callbacks.
        loadingDialog.show();
        OkgoUtil.post("https://www.app.example/index.php/IndustryList", this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        NoSetIntentBean parentBean = DealResult.getInstance().dealDatas(HyyrTwoActivity.this, response, new TypeToken<NoSetIntentBean>() {
                        }.getType());
                        if (parentBean != null) {
                            if (parentBean.getCode() == 200 || parentBean.getCode() == 205) {
                                setDatas(parentBean.getBody());
                            } else {
                                ToastUtils.toastForShort(HyyrTwoActivity.this, parentBean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                        ToastUtils.toastForShort(HyyrTwoActivity.this, getString(R.string.bad_net));
                    }
                });
    }

    private void setDatas(List<NoSetIntentBean.BodyBean> body) {
        // Caps selection at one tag, matching the single chosenBean.
        flowlayout.setMaxSelectCount(1);
        TagAdapter<NoSetIntentBean.BodyBean> tagAdapter = new TagAdapter<NoSetIntentBean.BodyBean>(body) {
            @Override
            public View getView(FlowLayout parent, int position, NoSetIntentBean.BodyBean labelBean) {
                TextView textView = (TextView) LayoutInflater.from(HyyrTwoActivity.this).inflate(R.layout.tv_label_red_select, flowlayout, false);
                // Tags here show the class name, whereas the next step shows label names.
                textView.setText(labelBean.getClassname());
                textView.getLayoutParams().width = itemWidth;
                return textView;
            }
        };
        flowlayout.setAdapter(tagAdapter);
        flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Selection is kept only in chosenBean; tapping again to deselect does not clear
                // it.
                chosenBean = body.get(position);
                return false;
            }
        });
    }

    private void initView() {
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("行业用人");
    }

    @OnClick({R.id.title_left_one_btn, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.tv_confirm:
                // With no tag tapped, confirm silently does nothing; the next screen shows a toast
                // in the same case instead.
                if (chosenBean != null) {
                    Intent intent = new Intent(this, HyyrThressActivity.class);
                    // This value becomes the "id" extra that HyyrThressActivity reads, with a
                    // default of 0 there.
                    intent.putExtra("id", chosenBean.getLabelclassid());
                    startActivity(intent);
                    // Finishing here means back from the next screen does not return to this one.
                    finish();
                }
                break;
        }
    }
}
