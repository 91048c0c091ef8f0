/*
 * Shows the labels of label class 15 as an expandable list of switches and saves each switch
 * change. getDatas loads the user's label tree, picks the class-15 entry and hands its children to
 * setDatas, which builds the adapter. The adapter reports group and child toggles through a
 * callback, and both kinds end in updateStatus, which posts the new state for one label id.
 * groupList keeps the shown groups so that a group position can be turned back into a label id.
 */
package com.ralbevan.parttimetalent.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.adapter.OrderRecHyyrExpandAdapter;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.BaseBean;
import com.ralbevan.parttimetalent.bean.OrderRecBean;
import com.ralbevan.parttimetalent.inter.CheckChangeInter;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * 行业用人标签（标签分类 15）的接单开关
 */
public class EditHyyrActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.expand_listview)
    ExpandableListView expandListview;
    /**
     * Set only by setDatas. It stays null until the list loads, and group toggles index into it by
     * position.
     */
    private List<OrderRecBean.BodyBean.ChildBeanX> groupList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_hyyr);
        ButterKnife.bind(this);
        tvMiddleTitle.setText("行业用人");
        // Passing null removes the list's built-in expand arrow.
        expandListview.setGroupIndicator(null);
        getDatas();
    }

    private void getDatas() {
        loadingDialog.show();
        OkgoUtil.get("https://www.app-host.example/index.php/MyIntentList", this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        OrderRecBean parentBean = DealResult.getInstance().dealDatas(EditHyyrActivity.this, response, new TypeToken<OrderRecBean>() {
                        }.getType());
                        if (parentBean != null) {
                            if (parentBean.getCode() == 200) {
                                // Every entry is checked. If more than one has class 15, each
                                // match replaces the adapter and the last one shows; if none
                                // matches, the list stays empty.
                                for (OrderRecBean.BodyBean bean : parentBean.getBody()) {
                                    if (bean.getLabelclassid() == 15) {
                                        setDatas(bean.getChild());
                                    }
                                }
                            } else {
                                ToastUtils.toastForShort(EditHyyrActivity.this, parentBean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                        ToastUtils.toastForShort(EditHyyrActivity.this, getString(R.string.bad_net));
                    }
                });
    }

    private void setDatas(List<OrderRecBean.BodyBean.ChildBeanX> child) {
        groupList = child;
        expandListview.setAdapter(new OrderRecHyyrExpandAdapter(groupList, this, new CheckChangeInter() {
            @Override
            public void groupChange(int groupPosition, boolean isChecked) {
                // A group toggle looks up its label id from the group at that position, while a
                // child toggle already receives its label id from the adapter.
                updateStatus(groupList.get(groupPosition).getLabelid(), isChecked);
            }

            @Override
            public void childChange(int labelId, int childPosition, boolean isChecked) {
                updateStatus(labelId, isChecked);
            }
        }));
    }

    /**
     * Checked sends state 1 and unchecked sends 2, with uptype fixed at "1". No loading dialog is
     * shown, and a parsed reply only toasts the server's message.
     */
    private void updateStatus(int labelId, boolean isChecked) {
        OkgoUtil.post("https://www.app-host.example/index.php/UpdateLabelState", this)
                .params("uptype", "1")
                .params("state", isChecked ? 1 : 2)
                .params("labelid", labelId + "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseBean parentBean = DealResult.getInstance().dealDatas(EditHyyrActivity.this, response, new TypeToken<BaseBean>() {
                        }.getType());
                        if (parentBean != null) {
                            ToastUtils.toastForShort(EditHyyrActivity.this, parentBean.getResult());
                        }
                    }
                });
    }

    @OnClick({R.id.title_left_one_btn, R.id.tv_middle_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
        }
    }
}
