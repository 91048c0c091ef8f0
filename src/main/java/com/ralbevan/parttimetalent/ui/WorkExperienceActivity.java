/*
 * Lists the user's work history from JobList, followed by one extra item that adds a new entry.
 * When the adapter fires its PositionInter callback, a WorkExperienceDialog opens. Its getWorkInfo
 * values are posted to AddJob, and on success the list is cleared and reloaded. The adapter's
 * delete swipe posts JobDel with the row's jobid and removes that row once the server answers 200.
 * mDatas, owned by mAdapter, is the single list that loading, adding and deleting all change.
 */
package com.ralbevan.parttimetalent.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.adapter.WorkExperienceAdapter;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.BaseBean;
import com.ralbevan.parttimetalent.bean.WorksBean;
import com.ralbevan.parttimetalent.inter.DialogInter;
import com.ralbevan.parttimetalent.inter.PositionInter;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.ralbevan.parttimetalent.views.WorkExperienceDialog;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class WorkExperienceActivity extends BaseActivity {


    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.title_right_one_tv)
    TextView titleRightOneTv;
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    private WorkExperienceAdapter mAdapter;
    /**
     * Handed to mAdapter in initView; after that it changes only through the adapter's methods.
     */
    private ArrayList<WorksBean.BodyBean> mDatas;
    private LRecyclerViewAdapter lRecyclerViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_experience);
        ButterKnife.bind(this);
        initView();
        // Must come after initView, because the response handlers use mAdapter and recyclerView,
        // which are set up there.
        getDatas();

    }

    private void getDatas() {
        loadingDialog.show();
        OkgoUtil.post("https://api.jobhub.example/index.php/JobList",this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                loadingDialog.dismiss();
                WorksBean parentBean = DealResult.getInstance().dealDatas(WorkExperienceActivity.this, response, new TypeToken<WorksBean>(){}.getType());
                if(parentBean!=null){
                    // Code 205 is treated like 200. A missing body becomes an empty list, so the
                    // add item still appears.
                    if(parentBean.getCode()==200||parentBean.getCode()==205){
                        List<WorksBean.BodyBean> datas = parentBean.getBody();
                        setDatas(datas != null ? datas : new ArrayList<WorksBean.BodyBean>());
                    }else {
                        ToastUtils.toastForShort(WorkExperienceActivity.this,parentBean.getResult());
                    }
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                loadingDialog.dismiss();
                // Ends any pending refresh state with the current item count even though no data
                // arrived.
                recyclerView.refreshComplete(mAdapter.getItemCount());
                ToastUtils.toastForShort(WorkExperienceActivity.this,getString(R.string.bad_net));
            }
        });
    }

    private void setDatas(List<WorksBean.BodyBean> datas) {
        if(!datas.isEmpty()){
            for(WorksBean.BodyBean bodyBean : datas){
                // Type 0 marks a real job entry, as opposed to the trailing add item.
                bodyBean.setType(0);
            }
        }
        // trailing item of type 1 lets the user add a new entry
        WorksBean.BodyBean bodyBean = new WorksBean.BodyBean();
        bodyBean.setJob_info("");
        datas.add(bodyBean);
        bodyBean.setType(1);
        // addAll appends to what the adapter already holds, which is why saveInfo clears the
        // adapter before reloading.
        mAdapter.addAll(datas);
        recyclerView.refreshComplete(mAdapter.getItemCount());
    }

    private void initView() {
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("工作经历");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new WorkExperienceAdapter(this, new PositionInter() {
            @Override
            public void callBack(int data) {
                WorkExperienceDialog workExperienceDialog = new WorkExperienceDialog(WorkExperienceActivity.this, new DialogInter() {
                    @Override
                    public void getInfo(String info) {

                    }

                    @Override
                    public void getWorkInfo(String start, String end, String text) {
                        saveInfo(start,end,text);
                    }
                });
                workExperienceDialog.show();
            }
        });

        mDatas = new ArrayList<>();
        mAdapter.setDataList(mDatas);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.size_4)
                .setColorResource(R.color.white)
                .build();
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        // Paging and pull-to-refresh are both off. The list loads once on create and again after
        // each successful add.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        mAdapter.setOnDelListener(new WorkExperienceAdapter.onSwipeListener() {
            @Override
            public void onDel(int pos) {
                deleteWork(pos);
            }

            @Override
            public void onTop(int pos) {

            }
        });
    }


    private void deleteWork(int pos) {
        loadingDialog.show();
        // pos indexes mAdapter's own data list, and the jobid is read before the request, while
        // that row still exists.
        int workId = mAdapter.getDataList().get(pos).getJobid();
        OkgoUtil.post("https://api.jobhub.example/index.php/JobDel",this).params("jobid",workId)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                loadingDialog.dismiss();
                BaseBean parentBean = DealResult.getInstance().dealDatas(WorkExperienceActivity.this, response, new TypeToken<BaseBean>(){}.getType());
                if(parentBean!=null){
                    if(parentBean.getCode()==200){
                        // The row is removed only after the server confirms. A failure leaves it
                        // in place and shows the message.
                        mAdapter.getDataList().remove(pos);
                        mAdapter.notifyItemRemoved(pos);
                        //如果移除的是数据集合最后一个的后一个位置的item，就不必刷新了
                        if (pos != mAdapter.getDataList().size()) {
                            mAdapter.notifyItemRangeChanged(pos, mAdapter.getDataList().size() - pos);
                        }
                    }else {
                        ToastUtils.toastForShort(WorkExperienceActivity.this,parentBean.getResult());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                loadingDialog.dismiss();
                ToastUtils.toastForShort(WorkExperienceActivity.this,getString(R.string.bad_net));
            }
        });
    }

    /**
     * Four views are bound here, but only the back button does anything.
     */
    @OnClick({R.id.title_left_one_btn, R.id.tv_middle_title, R.id.tv_confirm, R.id.title_right_one_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
        }
    }

    private void saveInfo(String start, String end, String text) {
        loadingDialog.show();
        OkgoUtil.post("https://api.jobhub.example/index.php/AddJob",this)
                .params("start",start)
                .params("end",end)
                .params("job_info",text)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        BaseBean parentBean = DealResult.getInstance().dealDatas(WorkExperienceActivity.this, response, new TypeToken<BaseBean>(){}.getType());
                        if(parentBean!=null){
                            if(parentBean.getCode()==200){
                                //刷新
                                mAdapter.clear();
                                lRecyclerViewAdapter.notifyDataSetChanged();
                                getDatas();
                            }else {
                                ToastUtils.toastForShort(WorkExperienceActivity.this,parentBean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                        ToastUtils.toastForShort(WorkExperienceActivity.this,getString(R.string.bad_net));
                    }
                });
    }
}
