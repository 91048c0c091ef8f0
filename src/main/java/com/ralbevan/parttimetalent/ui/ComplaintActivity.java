/*
 * Submits a reason for handling an order, made up of selectable labels fetched from the server
 * plus free text, to the order-handling endpoint. onCreate binds the views, reads the screen
 * title, status and order id from the intent, then fetches labels of text type 2 into the
 * TagFlowLayout. chooseBeans keeps the same list as the adapter, so selected positions map back to
 * label ids. Confirm joins the selected ids with commas and requires either labels or text before
 * posting.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.ralbevan.parttimetalent.bean.BaseBean;
import com.ralbevan.parttimetalent.bean.ResultBean;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ComplaintActivity extends BaseActivity {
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

    private String status;
    private String orderId;
    /**
     * Comma-separated ids of the selected labels, rebuilt on every confirm tap and sent as idStr.
     */
    private String ids = "";
    private String content;
    /**
     * Same order as the adapter's list, so a selected position from the flow layout indexes the
     * matching label here.
     */
    private List<ResultBean.BodyBean> chooseBeans = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);

        ButterKnife.bind(this);

        initView();
        getDatas();

    }

    private void getDatas() {
        OkgoUtil.post("https://www.service.example/index.php/GetTextLabel", this)
                .params("texttype", "2")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ResultBean baseBean = DealResult.getInstance().dealDatas(ComplaintActivity.this, response, new TypeToken<ResultBean>() {
                        }.getType());
                        if (baseBean != null) {
                            int code = baseBean.getCode();
                            // Both 200 and 205 count as success and fill the labels; any other
                            // code shows the server's result text.
                            if (code == 200 || code == 205) {
                                setDatas(baseBean.getBody());

                            } else {
                                ToastUtils.toastForShort(ComplaintActivity.this, baseBean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.toastForShort(ComplaintActivity.this, getString(R.string.bad_net));
                    }
                });
    }

    private void setDatas(List<ResultBean.BodyBean> body) {

        // An empty list leaves the layout without labels and chooseBeans empty, so confirm skips
        // reading selections.
        if (!body.isEmpty()) {

            chooseBeans.addAll(body);

            TagAdapter<ResultBean.BodyBean> tagAdapter = new TagAdapter<ResultBean.BodyBean>(body) {
                @Override
                public View getView(FlowLayout parent, int position, ResultBean.BodyBean labelBean) {
                    String tip = labelBean.getTextinfo();

                    // Inflated with attachToRoot false: the view gets layout params from
                    // flowlayout, but the flow layout adds it itself.
                    TextView textView = (TextView) LayoutInflater.from(ComplaintActivity.this).inflate(R.layout.tv_label_red_select, flowlayout, false);
                    textView.setText(tip);
                    ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    return textView;
                }
            };

            flowlayout.setAdapter(tagAdapter);
        }

    }

    private void initView() {
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);

        Intent i = getIntent();
        String title = i.getStringExtra("name");
        tvMiddleTitle.setText(title);
        status = i.getStringExtra("status");
        orderId = i.getStringExtra("id");
        // Titles containing the complaint word get a complaint-reason hint; all others get a
        // refusal-reason hint.
        if (title.contains("投诉")) {
            tvContent.setHint("请输入您投诉的理由");
        } else {
            tvContent.setHint("请输入您拒绝的理由");
        }
    }

    @OnClick({R.id.title_left_one_btn, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.tv_confirm:
                content = tvContent.getText().toString();
                // Reset first so repeated taps do not append ids onto the previous attempt.
                ids = "";
                if (!chooseBeans.isEmpty()) {
                    Set<Integer> sets = flowlayout.getSelectedList();
                    // Example: selected positions 0 and 2 whose labels have ids 5 and 9 build
                    // "5,9," (in the set's iteration order), and the trailing comma is then
                    // trimmed to "5,9".
                    for (Integer i : sets) {
                        ids += chooseBeans.get(i).getId() + ",";
                    }
                    if (ids.endsWith(",")) {
                        ids = ids.substring(0, ids.length() - 1);
                    }
                }
                // Either labels or text alone is enough; only both empty blocks the request.
                if (TextUtils.isEmpty(content) && TextUtils.isEmpty(ids)) {
                    ToastUtils.toastForShort(this, "标签或者理由不能同时为空");
                } else {
                    confirm();
                }
                break;
        }
    }

    /**
     * Posts the text, order id, status and label ids. The server's result text is shown for every
     * parsed response, and code 200 also closes the screen; a network error shows the bad-network
     * string.
     */
    private void confirm() {
        OkgoUtil.post("https://www.service.example/index.php/HandleOrder", this)
                .params("content", content)
                .params("orderid", orderId)
                .params("status", status)
                .params("idStr", ids)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseBean baseBean = DealResult.getInstance().dealDatas(ComplaintActivity.this, response, new TypeToken<BaseBean>() {
                        }.getType());
                        if (baseBean != null) {
                            if (baseBean.getCode() == 200) {
                                finish();
                            }
                            ToastUtils.toastForShort(ComplaintActivity.this, baseBean.getResult());

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.toastForShort(ComplaintActivity.this, getString(R.string.bad_net));

                    }
                });
    }
}
