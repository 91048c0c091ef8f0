/*
 * Lets a new user pick work labels, give each one a time and price, optionally describe one custom
 * label, and submit the set. onCreate fetches the class list, and setDatas turns each class into a
 * section in llMiddle: class 15 becomes a two-level list, the trailing placeholder becomes a
 * custom section, and the rest become five-column grids. Choosing a label opens PricingDialog,
 * whose reply becomes a LabelConfirmBean merged into chooseAdapter, the grid at the top. confirm
 * packs that list into sysintent and posts it with the custom fields. On a 200 reply it marks the
 * user as logged in and opens ContactsActivity.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.adapter.LabelAdapter;
import com.ralbevan.parttimetalent.adapter.LabelIndustry1Adapter;
import com.ralbevan.parttimetalent.adapter.LabelItemAdapter;
import com.ralbevan.parttimetalent.adapter.LabelRedAdapter;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.BaseBean;
import com.ralbevan.parttimetalent.bean.IntentClassifyBean;
import com.ralbevan.parttimetalent.bean.LabelBean;
import com.ralbevan.parttimetalent.bean.LabelConfirmBean;
import com.ralbevan.parttimetalent.inter.DialogInter;
import com.ralbevan.parttimetalent.inter.OnRecyclerViewItemClickListener;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.SPUtils;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.ralbevan.parttimetalent.views.PricingDialog;
import com.github.jdsjlzx.ItemDecoration.GridItemDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class SetLabel1211Activity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.recyclerView)
    LRecyclerView chooseRecyclerView;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.ll_middle)
    LinearLayout llMiddle;
    @BindView(R.id.sl_middle)
    LinearLayout slMiddle;
    @BindView(R.id.list_recyclerView)
    LRecyclerView listRecyclerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;


    /**
     * Selected labels with their time and price. This list is what confirm sends, and every
     * pricing reply rebuilds it through getChooseConfirmBeans.
     */
    private LabelRedAdapter chooseAdapter;
    private ArrayList<LabelBean> chooseDatas;
    private LRecyclerViewAdapter chooselRecyclerViewAdapter;
    /**
     * Inputs of the custom section; they stay null until setDatas inflates that section.
     */
    private EditText et_title;
    private EditText et_content;
    private TextView tv_cus_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode moves the window instead of resizing it when the keyboard opens over the custom
        // title and content fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_set_label_1211);
        ButterKnife.bind(this);
        initView();
        // initView runs before getDatas, so chooseAdapter exists before any section built from the
        // reply can add to it.
        getDatas();
    }



    /**
     * Fetches the label classes. Only a 200 reply builds the sections; any other code or a null
     * result leaves the middle area empty with no message.
     */
    private void getDatas() {
        loadingDialog.show();
        OkgoUtil.get("https://www.talent-api.example/index.php/GetIntentList", this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        IntentClassifyBean parentBean = DealResult.getInstance().dealDatas(SetLabel1211Activity.this, response, new TypeToken<IntentClassifyBean>() {
                        }.getType());
                        if (parentBean != null) {
                            if (parentBean.getCode() == 200) {
                                setDatas(parentBean.getBody());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                        ToastUtils.toastForShort(SetLabel1211Activity.this, getString(R.string.bad_net));
                    }
                });
    }

    private void initView() {
        tvMiddleTitle.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("请添加你的工作标签");
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        initChoseRecyclerView();
    }

    /**
     * Sets up the selected-label grid with five columns and an empty starting list. Pull refresh
     * and load more are off because rows are only ever added locally from pricing replies.
     */
    private void initChoseRecyclerView() {
        int spanCount = 5;
        GridLayoutManager manager = new GridLayoutManager(this,spanCount);
        manager.setAutoMeasureEnabled(true);
        chooseRecyclerView.setLayoutManager(manager);
        chooseAdapter = new LabelRedAdapter(this);
        chooseAdapter.setDataList(new ArrayList<>());
        chooselRecyclerViewAdapter = new LRecyclerViewAdapter(chooseAdapter);
        GridItemDecoration divider = new GridItemDecoration.Builder(this)
                .setHorizontal(R.dimen.size_4)
                .setColorResource(R.color.white)
                .build();
        chooseRecyclerView.setHasFixedSize(true);
        chooseRecyclerView.addItemDecoration(divider);
        chooseRecyclerView.setAdapter(chooselRecyclerViewAdapter);
        chooseRecyclerView.setLoadMoreEnabled(false);
        chooseRecyclerView.setPullRefreshEnabled(false);
    }

    /**
     * Adds one view per class to llMiddle in list order, so the sections on screen follow the
     * server's order, with the custom section last. The list passed in is itself changed by the
     * appended placeholder.
     */
    private void setDatas(List<IntentClassifyBean.BodyBean> beans) {
        // trailing placeholder entry becomes the custom label section
        IntentClassifyBean.BodyBean nullBean = new IntentClassifyBean.BodyBean();
        nullBean.setClassname("");
        // Appending the placeholder makes it the last index, which the i == size-1 branch turns
        // into the custom section.
        beans.add(nullBean);
        for (int i = 0,size = beans.size(); i<size; i++) {
            IntentClassifyBean.BodyBean bodyBean = beans.get(i);
            // class 15 is shown as a two-level list
            if (bodyBean.getLabelclassid() == 15) {
                List<IntentClassifyBean.BodyBean.ChildBeanX> childBeanxs = bodyBean.getChild();
                View view = LayoutInflater.from(this).inflate(R.layout.item_industry, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                LRecyclerView recyclerView1 = view.findViewById(R.id.recyclerView1);
                TextView tvTitle = view.findViewById(R.id.tv_title);
                tvTitle.setText(bodyBean.getClassname());
                recyclerView1.setLayoutManager(new LinearLayoutManager(this));
                LabelIndustry1Adapter mAdapter1 = new LabelIndustry1Adapter(this);
                mAdapter1.setDataList(childBeanxs);
                LRecyclerViewAdapter lRecyclerViewAdapter1 = new LRecyclerViewAdapter(mAdapter1);
                recyclerView1.setHasFixedSize(true);
                recyclerView1.setAdapter(lRecyclerViewAdapter1);
                recyclerView1.setLoadMoreEnabled(false);
                recyclerView1.setPullRefreshEnabled(false);
                List<IntentClassifyBean.BodyBean.ChildBeanX.ChildBean> mdatas2 = new ArrayList<>();
                // The right-hand list opens on the first parent's children, so class 15 needs at
                // least one child or get(0) throws.
                mdatas2.addAll(childBeanxs.get(0).getChild());
                LRecyclerView recyclerView2 = view.findViewById(R.id.recyclerView2);
                recyclerView2.setLayoutManager(new LinearLayoutManager(this));
                LabelAdapter mAdapter2 = new LabelAdapter(this);
                mAdapter2.setDataList(mdatas2);
                LRecyclerViewAdapter lRecyclerViewAdapter2 = new LRecyclerViewAdapter(mAdapter2);
                recyclerView2.setHasFixedSize(true);
                recyclerView2.setAdapter(lRecyclerViewAdapter2);
                recyclerView2.setLoadMoreEnabled(false);
                recyclerView2.setPullRefreshEnabled(false);

                // Picking a parent checks only that row, then empties the right list, notifies,
                // and refills it with that parent's children. For example, tapping row 2 leaves
                // row 2 as the only checked row and shows its children.
                lRecyclerViewAdapter1.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        List<IntentClassifyBean.BodyBean.ChildBeanX> prarentBeans = mAdapter1.getDataList();
                        for (IntentClassifyBean.BodyBean.ChildBeanX bean : prarentBeans){
                            bean.setChecked(false);
                        }
                        prarentBeans.get(position).setChecked(true);
                        lRecyclerViewAdapter1.notifyDataSetChanged();
                        List<IntentClassifyBean.BodyBean.ChildBeanX.ChildBean> childBeans = mAdapter1.getDataList().get(position).getChild();
                        mAdapter2.clear();
                        lRecyclerViewAdapter2.notifyDataSetChanged();
                        mAdapter2.addAll(childBeans);
                        recyclerView2.refreshComplete(childBeans.size());

                    }
                });
                lRecyclerViewAdapter2.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // Time and price come from the first two values of the dialog reply. The
                        // label at the tapped position in the right list is turned into a
                        // LabelConfirmBean and merged into the selection through
                        // getChooseConfirmBeans.
                        PricingDialog dialog = new PricingDialog(SetLabel1211Activity.this, new DialogInter() {
                            @Override
                            public void getInfo(String info) {

                            }

                            @Override
                            public void getWorkInfo(String info, String info1, String info2) {
                                IntentClassifyBean.BodyBean.ChildBeanX.ChildBean bean = mAdapter2.getDataList().get(position);
                                LabelConfirmBean confirmBean = new LabelConfirmBean();
                                confirmBean.setLabelId(bean.getLabelid()+"");
                                confirmBean.setLabelName(bean.getChildname());
                                confirmBean.setTime(info);
                                confirmBean.setPrice(info1);
                                List<LabelConfirmBean> chooseConfirmBeans = getChooseConfirmBeans(confirmBean);
                                // Clearing and notifying before addAll drops the old rows;
                                // refreshComplete then gets the new item count so the grid redraws
                                // with the merged list.
                                chooseAdapter.clear();
                                chooselRecyclerViewAdapter.notifyDataSetChanged();
                                chooseAdapter.addAll(chooseConfirmBeans);
                                chooseRecyclerView.refreshComplete(chooseAdapter.getItemCount());
                            }
                        });
                        dialog.show();
                    }
                });
                llMiddle.addView(view);
            } else if (i==size-1) {
                // The last entry, which is the appended placeholder, becomes the custom section;
                // its inputs are kept in fields so confirm can read them.
                View view = LayoutInflater.from(this).inflate(R.layout.item_label3, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                et_title = view.findViewById(R.id.et_title);
                et_content = view.findViewById(R.id.et_content);
                tv_cus_confirm = view.findViewById(R.id.tv_cus_confirm);

                llMiddle.addView(view);
            } else {
                // Every other class becomes a five-column grid of its children, and each tap opens
                // PricingDialog for that label.
                View view = LayoutInflater.from(this).inflate(R.layout.item_label1, null);
                RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                TextView tvTitle = view.findViewById(R.id.tv_title);
                tvTitle.setText(bodyBean.getClassname());
                final List<IntentClassifyBean.BodyBean.ChildBeanX> childBeanxs = bodyBean.getChild();
                int spanCount = 5;
                GridLayoutManager manager = new GridLayoutManager(this,spanCount);
                manager.setAutoMeasureEnabled(true);
                recyclerView.setLayoutManager(manager);
                LabelItemAdapter mAdapter = new LabelItemAdapter(this, childBeanxs);
                mAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener<IntentClassifyBean.BodyBean.ChildBeanX>() {
                    @Override
                    public void onItemClick(View view, IntentClassifyBean.BodyBean.ChildBeanX data) {

                        PricingDialog dialog = new PricingDialog(SetLabel1211Activity.this, new DialogInter() {
                            @Override
                            public void getInfo(String info) {

                            }

                            @Override
                            public void getWorkInfo(String info, String info1, String info2) {
                                // Same merge as in the class 15 branch, but the label comes from
                                // the item handed to the listener rather than from a list
                                // position.
                                LabelConfirmBean confirmBean = new LabelConfirmBean();
                                confirmBean.setLabelId(data.getLabelid()+"");
                                confirmBean.setLabelName(data.getChildname());
                                confirmBean.setTime(info);
                                confirmBean.setPrice(info1);
                                List<LabelConfirmBean> chooseConfirmBeans = getChooseConfirmBeans(confirmBean);
                                chooseAdapter.clear();
                                chooselRecyclerViewAdapter.notifyDataSetChanged();
                                chooseAdapter.addAll(chooseConfirmBeans);
                                chooseRecyclerView.refreshComplete(chooseAdapter.getItemCount());
                            }
                        });
                        dialog.show();
                    }
                });
                recyclerView.setHasFixedSize(false);
                recyclerView.setAdapter(mAdapter);
                llMiddle.addView(view);
            }
        }
    }

    /**
     * Copies the current selection, drops entries whose labelId equals the new one, and appends
     * the new bean, so pricing a label again replaces it and moves it to the end. For example,
     * with [id 3, id 7] and a new id 3, index 0 is removed, the loop stops at size 1, and the
     * result is [id 7, new id 3].
     */
    private List<LabelConfirmBean> getChooseConfirmBeans(LabelConfirmBean confirmBean) {
        List<LabelConfirmBean> chooseConfirmBeans = new ArrayList<>();
        chooseConfirmBeans.addAll(chooseAdapter.getDataList());
        if(!chooseConfirmBeans.isEmpty()) {
            for (int i = 0; i < chooseConfirmBeans.size(); i++) {
                LabelConfirmBean bean = chooseConfirmBeans.get(i);
                // TextUtils.equals compares the string ids by content and treats two nulls as
                // equal.
                if (TextUtils.equals(bean.getLabelId(), confirmBean.getLabelId())) {
                    chooseConfirmBeans.remove(bean);
                }
            }
        }
        chooseConfirmBeans.add(confirmBean);
        return chooseConfirmBeans;
    }

    @OnClick({R.id.title_left_one_btn, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.tv_confirm:
                confirm();
                break;
        }
    }
    /**
     * Selected labels packed by confirm() and read by the four-argument confirm; it is reset to
     * empty on each pass.
     */
    String sysintent = "";
    private void confirm() {
        List<LabelConfirmBean> beans = chooseAdapter.getDataList();
        // Posting needs at least one picked label; this also guarantees that the loop below adds
        // at least one @ for the substring to cut.
        if (beans.isEmpty()) {
            ToastUtils.toastForShort(SetLabel1211Activity.this,"请选择至少一个标签");
            return;
        }
        sysintent = "";
        for (LabelConfirmBean bean : beans) {
            // Each label becomes id-time-price followed by @, and the last @ is then cut off. For
            // example, labels 12 (time 1, price 50) and 40 (time 2, price 80) give
            // 12-1-50@40-2-80.
            sysintent += bean.getLabelId()+"-"+ bean.getTime() +"-" + bean.getPrice() +"@";
        }
        sysintent = sysintent.substring(0,sysintent.length()-1);
        String etTitle = et_title.getText().toString();
        String etContent = et_content.getText().toString();
        // A non-empty custom title makes PricingDialog ask for the custom label's time and price
        // before posting. With no title, all four custom fields go out empty, whatever the content
        // box holds.
        if(!TextUtils.isEmpty(etTitle)){
            PricingDialog dialog = new PricingDialog(this, new DialogInter() {
                @Override
                public void getInfo(String info) {

                }

                @Override
                public void getWorkInfo(String time, String price, String info2) {
                    // etTitle and etContent were read when confirm ran, so edits made while the
                    // dialog is open are not sent.
                    confirm(etTitle,etContent,time,price);
                }
            });
            dialog.show();
        }else{
            confirm("","","","");
        }
    }

    /**
     * Posts the packed labels together with the custom label. The server's result text is shown
     * for any non-null reply, whether or not the code is 200.
     */
    private void confirm(String etTitle, String etContent,String time,String price){
        loadingDialog.show();
        OkgoUtil.post("https://www.talent-api.example/index.php/InitIntent", this)
                .params("sysintent",sysintent)
                .params("customtitle",etTitle)
                .params("customcontent",etContent)
                .params("customtype",time)
                .params("customprice",price)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        BaseBean parentBean = DealResult.getInstance().dealDatas(SetLabel1211Activity.this, response, new TypeToken<BaseBean>() {
                        }.getType());
                        if (parentBean != null) {
                            if (parentBean.getCode()==200) {
                                Intent i = new Intent(SetLabel1211Activity.this, ContactsActivity.class);
                                SPUtils.put(SetLabel1211Activity.this, "isLogin", true);
                                // NEW_TASK with CLEAR_TASK starts ContactsActivity in a fresh
                                // task, so back does not return to these setup screens.
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                            }
                            ToastUtils.toastForShort(SetLabel1211Activity.this,parentBean.getResult());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                        ToastUtils.toastForShort(SetLabel1211Activity.this, getString(R.string.bad_net));
                    }
                });
    }


}
