/*
 * Shows a "reason for refusal" screen whose flow layout holds twenty generated reason tags, with a
 * text field and a confirm button below. Views are bound by ButterKnife, `initView` fills the tag
 * adapter, and the back button closes the screen.
 */
package com.ralbevan.parttimetalent.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.LabelBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

public class CancelOrderActivity extends BaseActivity {


    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.flowlayout)
    TagFlowLayout flowlayout;
    @BindView(R.id.tv_content)
    EditText tvContent;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_order);
        // Binding must follow setContentView so the @BindView fields resolve; initView
        // dereferences them right after, so it has to run last.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("拒绝理由");

        //流式布局Data
        final ArrayList<LabelBean> mDatas = new ArrayList<>();
        // Generates exactly twenty labels with ids 0 to 19, each named by the prefix plus its
        // index; for example, i = 3 gives id 3 and name "理由3".
        for (int i = 0; i < 20; i++) {
            LabelBean labelBean = new LabelBean();
            labelBean.setId(i);
            labelBean.setLabelName("理由" + i);
            mDatas.add(labelBean);
        }
        //适配器，继承TagAdapter
        TagAdapter<LabelBean> tagAdapter = new TagAdapter<LabelBean>(mDatas) {

            @Override
            public View getView(FlowLayout parent, int position, LabelBean label) {
                String tip = label.getLabelName();
                // Inflates with flowlayout as parent but attachToRoot false, so layout params are
                // created and TagFlowLayout adds the returned view itself.
                TextView tv = (TextView) LayoutInflater.from(CancelOrderActivity.this).inflate(R.layout.tv_label_red_select, flowlayout, false);
                tv.setText(tip);
                ViewGroup.LayoutParams params = tv.getLayoutParams();
                // Mutates the view's own params so each tag is only as wide as its text instead of
                // the width the layout file declares.
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                return tv;
            }
        };
        //加载数据
        flowlayout.setAdapter(tagAdapter);
    }


    @OnClick({R.id.title_left_one_btn, R.id.tv_confirm})
    public void onViewClicked(View view) {
        // Only the back arrow has an action here, ending the activity.
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.tv_confirm:
                break;
        }
    }
}
