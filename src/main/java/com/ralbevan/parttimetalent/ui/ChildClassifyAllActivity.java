/*
 * Shows the child labels of one label class as a grid of selectable tags and saves the ones
 * picked. onCreate reads the class name and id from the intent, sets the title, and posts the id
 * to GetAllIntent. A 200 or 205 reply feeds setDatas, which builds a TagAdapter whose views are
 * sized to fit five per row. On confirm, the selected positions are mapped back to adapter items,
 * their names and label ids are joined with commas and written to SPUtils under Constant.labelName
 * and Constant.labelId, and the screen closes. The confirm step reads tagAdapter, which is only
 * set once a non-null list has arrived.
 */
package com.ralbevan.parttimetalent.ui;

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
import com.ralbevan.parttimetalent.comm.Constant;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.SPUtils;
import com.ralbevan.parttimetalent.utils.ScreenUtils;
import com.ralbevan.parttimetalent.utils.SizeUtils;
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

public class ChildClassifyAllActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.flowlayout)
    TagFlowLayout flowlayout;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    private String classId;
    /**
     * Created in setDatas from the fetched list; confirm turns selected positions into beans
     * through it.
     */
    private TagAdapter<NoSetIntentBean.BodyBean> tagAdapter;
    private NoSetIntentBean.BodyBean chosenBean;
    /**
     * Beans picked on confirm, in the order the selected set yields them; their names and ids are
     * joined into names and ids.
     */
    private List<NoSetIntentBean.BodyBean> chooseBeans = new ArrayList<>();
    /**
     * Pixel width given to each tag view so that five fit on a row.
     */
    private int itemWidth;
    /**
     * Comma-joined label ids built on confirm; names holds the matching child names in the same
     * order.
     */
    private String ids = "";
    private String names = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_classify);
        ButterKnife.bind(this);
        // The 40dp margin is taken off the screen width before dividing by five; for example, a
        // 1080px screen where 40dp is 120px gives (1080 - 120) / 5 = 192px per tag.
        int width = ScreenUtils.getScreenWidth();
        //每行5个标签
        itemWidth = (width - SizeUtils.dp2px(40)) / 5;
        String name = getIntent().getStringExtra("name");
        classId = getIntent().getStringExtra("id");
        initView(name);
        // Loads the tags for the class id passed in the intent extra "id".
        getDatas(classId);
    }

    private void getDatas(String id) {
        loadingDialog.show();
        OkgoUtil.post("https://api.talent.example/index.php/GetAllIntent", this)
                .params("labelclassid", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        NoSetIntentBean parentBean = DealResult.getInstance().dealDatas(ChildClassifyAllActivity.this, response,
                                new TypeToken<NoSetIntentBean>() {
                                }.getType());
                        if (parentBean != null) {
                            // Both 200 and 205 count as a usable reply here; any other code shows
                            // the server's result text, and a null bean from DealResult shows
                            // nothing more.
                            if (parentBean.getCode() == 200 || parentBean.getCode() == 205) {
                                setDatas(parentBean.getBody());
                            } else {
                                ToastUtils.toastForShort(ChildClassifyAllActivity.this, parentBean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                        ToastUtils.toastForShort(ChildClassifyAllActivity.this, getString(R.string.bad_net));
                    }
                });
    }

    private void setDatas(List<NoSetIntentBean.BodyBean> body) {
        if (body != null) {
            flowlayout.setMaxSelectCount(0);
            tagAdapter = new TagAdapter<NoSetIntentBean.BodyBean>(body) {
                @Override
                public View getView(FlowLayout parent, int position, NoSetIntentBean.BodyBean labelBean) {
                    String tip = labelBean.getChildname();
                    TextView textView = (TextView) LayoutInflater.from(ChildClassifyAllActivity.this).inflate(R.layout.tv_label_red_select, flowlayout, false);
                    textView.setText(tip);
                    // Inflating against flowlayout without attaching gives the view layout params,
                    // so its width can be forced to itemWidth before the flow layout places it.
                    textView.getLayoutParams().width = itemWidth;
                    return textView;
                }
            };
            flowlayout.setAdapter(tagAdapter);
        }
    }

    private void initView(String name) {
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);

        tvMiddleTitle.setText(name);
    }

    @OnClick({R.id.title_left_one_btn, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.tv_confirm:
                Set<Integer> selects = flowlayout.getSelectedList();
                // An empty selection stops here with a toast, so the joins below always get at
                // least one bean.
                if (selects.isEmpty()) {
                    ToastUtils.toastForShort(this, "请至少选择一个");
                } else {
                    for (Integer select : selects) {
                        chooseBeans.add(tagAdapter.getItem(select));
                    }
                    for (NoSetIntentBean.BodyBean chooseBean : chooseBeans) {
                        names += chooseBean.getChildname() + ",";
                        ids += chooseBean.getLabelid() + ",";
                    }
                    // Each join leaves a trailing comma, which is cut off here; for example,
                    // "Cook,Driver," becomes "Cook,Driver".
                    names = names.substring(0, names.length() - 1);
                    ids = ids.substring(0, ids.length() - 1);
                    // The joined names and ids go to shared preferences rather than back through
                    // an activity result.
                    SPUtils.put(this, Constant.labelName, names);
                    SPUtils.put(this, Constant.labelId, ids);
                    finish();
                }
                break;
        }
    }
}
