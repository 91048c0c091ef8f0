/*
 * Second step of choosing an industry label: shows the labels of one class in a single-select tag
 * grid and forwards the chosen label to EditLabelDetailActivity. The class id arrives as the "id"
 * extra and is posted to IndustrySon. Replies with code 200 or 205 fill the grid, where each tag
 * takes a fifth of the usable width. Tapping a tag stores it in chosenBean, and confirm sends its
 * name, its label id and the class id on, then finishes this screen.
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

public class HyyrThressActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.flowlayout)
    TagFlowLayout flowlayout;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    /**
     * Pixel width given to every tag; set once in onCreate from the screen width.
     */
    private int itemWidth;
    /**
     * Class id from the "id" extra, 0 when the extra is absent; it is posted to the server and
     * forwarded as classId.
     */
    private int labelclassid;
    private NoSetIntentBean.BodyBean chosenBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hyyr_thress);
        ButterKnife.bind(this);
        int width = ScreenUtils.getScreenWidth();
        // Takes 40dp off the screen width and splits the rest into five. For example, a 1080px
        // screen with dp2px(40) returning 120 gives (1080 - 120) / 5 = 192px per tag. Integer
        // division drops any remainder.
        itemWidth = (width - SizeUtils.dp2px(40)) / 5;
        labelclassid = getIntent().getIntExtra("id", 0);
        initView();
        getDatas();
    }

    private void getDatas() {
        loadingDialog.show();
        // Posts labelclassid so the server returns only that class's labels.
        OkgoUtil.post("https://www.app.example/index.php/IndustrySon", this)
                .params("labelclassid", labelclassid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        NoSetIntentBean parentBean = DealResult.getInstance().dealDatas(HyyrThressActivity.this, response, new TypeToken<NoSetIntentBean>() {
                        }.getType());
                        if (parentBean != null) {
                            // Codes 200 and 205 are both treated as a usable body; any other
                            // parsed code toasts the result text.
                            if (parentBean.getCode() == 200 || parentBean.getCode() == 205) {
                                setDatas(parentBean.getBody());
                            } else {
                                ToastUtils.toastForShort(HyyrThressActivity.this, parentBean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                        ToastUtils.toastForShort(HyyrThressActivity.this, getString(R.string.bad_net));
                    }
                });
    }

    private void setDatas(List<NoSetIntentBean.BodyBean> body) {
        // At most one tag can be selected at a time, which matches the single chosenBean.
        flowlayout.setMaxSelectCount(1);
        TagAdapter<NoSetIntentBean.BodyBean> tagAdapter = new TagAdapter<NoSetIntentBean.BodyBean>(body) {
            @Override
            public View getView(FlowLayout parent, int position, NoSetIntentBean.BodyBean labelBean) {
                TextView textView = (TextView) LayoutInflater.from(HyyrThressActivity.this).inflate(R.layout.tv_label_red_select, flowlayout, false);
                textView.setText(labelBean.getLabelname());
                // Each tag's layout width is fixed to itemWidth, so every tag has the same width
                // whatever the length of its label.
                textView.getLayoutParams().width = itemWidth;
                return textView;
            }
        };
        flowlayout.setAdapter(tagAdapter);
        flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The last tapped tag is stored even if the tap deselects it, so chosenBean can
                // refer to a tag that no longer shows as selected.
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
                // With no tag tapped there is no label to forward, so a toast asks for a choice
                // and the screen stays open.
                if (chosenBean == null) {
                    ToastUtils.toastForShort(this, "请选择一个类目");
                } else {
                    Intent intent = new Intent(this, EditLabelDetailActivity.class);
                    intent.putExtra("name", chosenBean.getLabelname());
                    intent.putExtra("classId", labelclassid);
                    // The label id is turned into a String by appending "", while classId stays an
                    // int and flag is the int 1.
                    intent.putExtra("labelId", chosenBean.getLabelid() + "");
                    intent.putExtra("flag", 1);
                    startActivity(intent);
                    // Finishing after the start removes this screen from the back stack;
                    // HyyrTwoActivity also finished when it opened this one, so back from the next
                    // screen skips both.
                    finish();
                }
                break;
        }
    }
}
