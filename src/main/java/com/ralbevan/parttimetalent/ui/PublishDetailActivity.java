/*
 * Shows one job, identified by the "id" intent extra, and lets the user sign up, view applicants,
 * open the map or share. initView reads the extras and calls getDatas(), which posts the work id
 * and fills the views through setDatas(). setDatas also stores the coordinates and share values
 * used by later clicks. The confirm button's text, set from the server's isme and isbm codes,
 * decides whether a tap opens the applicant list or calls confirm(). A sign-up returning code 200
 * calls getDatas() again so the button reflects the new state.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.adapter.ApplyImageAdapter;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.BaseBean;
import com.ralbevan.parttimetalent.bean.PublishDetailBean;
import com.ralbevan.parttimetalent.inter.OnRecyclerViewItemClickListener;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.ralbevan.parttimetalent.views.ShareDialog;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;

/**
 * 发布详情
 */
public class PublishDetailActivity extends BaseActivity {
    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.title_right_one_btn)
    ImageView titleRightOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.title_right_one_tv)
    TextView titleRightOneTv;
    @BindView(R.id.title_right_one_tv2)
    TextView titleRightOneTv2;
    @BindView(R.id.title_right_two_btn)
    ImageView titleRightTwoBtn;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_adress)
    TextView tvAdress;
    @BindView(R.id.tv_treatment)
    TextView tvTreatment;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.et_content)
    TextView etContent;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.rl_look)
    RelativeLayout rlLook;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    /**
     * Taken from the "is_me" intent extra; PublishActivity sends false.
     */
    private boolean is_me = false;

    private String workId;
    private ApplyImageAdapter mAdapter;

    /**
     * Filled by setDatas() and passed to ShareDialog by the share popup.
     */
    private String qrCode, shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_detail);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // When the caller sets is_me, the look row is shown and the button is labelled before any
        // data loads. setDatas() can still set the same label from the server's isme.
        is_me = getIntent().getBooleanExtra("is_me", false);
        if (is_me) {
            rlLook.setVisibility(View.VISIBLE);
            tvConfirm.setText("查看报名情况");
        }

        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("发布详情");

        titleRightOneBtn.setVisibility(View.VISIBLE);
        titleRightOneBtn.setImageResource(R.mipmap.more);

        // Sent as "workid" to the detail and sign-up requests, and forwarded as "id" to
        // ApplyListActivity.
        workId = getIntent().getStringExtra("id");
        getDatas();
    }

    private void getDatas() {
        loadingDialog.show();

        PostRequest<String> request = OkgoUtil.post("https://api.jobs.example/index.php/WorkDesc", this)
                .params("workid", workId);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                loadingDialog.dismiss();
                PublishDetailBean parentBean = DealResult.getInstance().dealDatas(PublishDetailActivity.this,
                        response, new TypeToken<PublishDetailBean>() {
                        }.getType());
                // A null bean leaves the screen unchanged. Codes 200 and 205 count as success; any
                // other code shows the server's result text.
                if (parentBean != null) {
                    if (parentBean.getCode() == 200 || parentBean.getCode() == 205) {
                        setDatas(parentBean.getBody());
                    } else {
                        ToastUtils.toastForShort(PublishDetailActivity.this, parentBean.getResult());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                loadingDialog.dismiss();
                ToastUtils.toastForShort(PublishDetailActivity.this, getString(R.string.bad_net));
            }
        });
    }

    /**
     * A null body changes nothing. Otherwise the text views are filled and the coordinates and
     * share values are kept for the click handlers.
     */
    private void setDatas(PublishDetailBean.BodyBean bean) {
        if (bean != null) {
            tvAttention.setText(bean.getPromptText());
            tvTitle.setText(bean.getWorktitle());
            tvAdress.setText(bean.getWorkarea());
            tvLabel.setText(bean.getLabelStr());
            tvNum.setText(bean.getNumber() + "");
            // Stored as strings and parsed only when the address row is tapped.
            longi = bean.getLongitude();
            lat = bean.getLat();
            shareUrl = bean.getShareurl();
            qrCode = bean.getQrcode();

            // A timetype of 1 shows a daily price; any other value shows an hourly one. Both show
            // the validity in days.
            if (bean.getTimetype() == 1) {
                tvTreatment.setText("每天" + bean.getPrice() + "元");
                tvTime.setText(bean.getYxtime() + "天");
            } else {
                tvTime.setText(bean.getYxtime() + "天");
                tvTreatment.setText("每小时" + bean.getPrice() + "元");
            }
            // Codes 1, 2 and 3 map to male, female and no preference. Any other value leaves the
            // text as it was.
            switch (bean.getWorksex()) {
                case 1:
                    tvSex.setText("男");
                    break;
                case 2:
                    tvSex.setText("女");
                    break;
                case 3:
                    tvSex.setText("不限");
                    break;
            }
            etContent.setText(bean.getWorkdesc());

            // The label set here is what onViewClicked compares against. For example, isbm 2 gives
            // "去报名", so a tap calls confirm(). isme 1 or isbm 1 leads to ApplyListActivity.
            if (bean.getIsme() == 1) {
                tvConfirm.setText("查看报名情况");
            } else {
                switch (bean.getIsbm()) {
                    case 1:
                        // Clearing the listener also removes the @OnClick binding, so taps on the
                        // button no longer reach onViewClicked.
                        tvConfirm.setOnClickListener(null);
                        tvConfirm.setText("已报名");
                        break;
                    case 2:
                        tvConfirm.setText("去报名");
                        break;
                }
            }

            // The applicant images fill a horizontal list; tv_more is shown only when there is at
            // least one.
            List<PublishDetailBean.BodyBean.BmqkBean> images = bean.getBmqk();
            if (!images.isEmpty()) {
                tvMore.setVisibility(View.VISIBLE);

                LinearLayoutManager manager = new LinearLayoutManager(this);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(manager);
                mAdapter = new ApplyImageAdapter(this, images);
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(mAdapter);

                // Every item opens the applicant list for this work id, whatever item was tapped.
                mAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, Object data) {
                        Intent i = new Intent(PublishDetailActivity.this, ApplyListActivity.class);
                        i.putExtra("id", workId);
                        startActivity(i);
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the row's space in the layout.
                tvMore.setVisibility(View.INVISIBLE);
            }
        }
    }

    @OnClick({R.id.title_left_one_btn, R.id.title_right_one_btn, R.id.rl_look, R.id.tv_confirm, R.id.ll_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.title_right_one_btn:
                doShare();
                break;
            case R.id.rl_look:
                Intent i = new Intent(this, ApplyListActivity.class);
                i.putExtra("id", workId);
                startActivity(i);
                break;
            case R.id.tv_confirm:
                // The action depends on the button's current text, which setDatas() or the is_me
                // extra has set.
                String confirm = tvConfirm.getText().toString();
                if (TextUtils.equals(confirm, "查看报名情况") || TextUtils.equals(confirm, "已报名")) {
                    Intent i2 = new Intent(this, ApplyListActivity.class);
                    i2.putExtra("id", workId);
                    startActivity(i2);
                } else {
                    confirm();
                }
                break;
            case R.id.ll_address:
                Intent i3 = new Intent(this, MapActivity.class);
                // Parses the longitude and latitude strings stored by setDatas() into doubles for
                // MapActivity.
                i3.putExtra("lon", Double.parseDouble(longi));
                i3.putExtra("lat", Double.parseDouble(lat));
                startActivity(i3);
                break;
        }
    }

    /**
     * Posts a sign-up for workId. The loading dialog is dismissed in both callbacks.
     */
    private void confirm() {
        loadingDialog.show();

        PostRequest<String> request = OkgoUtil.post("https://api.jobs.example/index.php/SignUp", this).
                params("workid", workId);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                loadingDialog.dismiss();
                BaseBean parentBean = DealResult.getInstance().dealDatas(PublishDetailActivity.this,
                        response, new TypeToken<BaseBean>() {
                        }.getType());
                if (parentBean != null) {
                    // Only code 200 reloads the details, which refreshes the button from isbm. The
                    // server's result text is shown for any non-null bean.
                    if (parentBean.getCode() == 200) {
                        getDatas();
                    }
                    ToastUtils.toastForShort(PublishDetailActivity.this, parentBean.getResult());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                loadingDialog.dismiss();
                ToastUtils.toastForShort(PublishDetailActivity.this, getString(R.string.bad_net));
            }
        });
    }

    /**
     * Set by setDatas() and read when the address row is tapped.
     */
    public String longi, lat;

    /**
     * Same two-entry popup as the list screen, anchored to the right title icon with the same
     * pixel sizes and offsets.
     */
    private void doShare() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_more, null);
        TextView tvRemark = contentView.findViewById(R.id.tv_remark);
        TextView tvMoney = contentView.findViewById(R.id.tv_money);
        TextView tvShare = contentView.findViewById(R.id.tv_share);
        TextView tvAttention = contentView.findViewById(R.id.tv_attention);

        tvRemark.setVisibility(View.GONE);
        tvAttention.setVisibility(View.GONE);

        final PopupWindow popWnd = new PopupWindow(this);
        popWnd.setContentView(contentView);
        popWnd.setBackgroundDrawable(null);
        popWnd.setWidth(380);
        popWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWnd.setOutsideTouchable(true);

        if (!popWnd.isShowing()) {
            popWnd.showAsDropDown(titleRightOneBtn, -360, 20);
        }

        // The tv_money entry shares shareUrl and the tv_share entry shares qrCode. Both stay null
        // until the details have loaded.
        tvMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();

                ShareDialog dialog = new ShareDialog(PublishDetailActivity.this, shareUrl);
                dialog.show();
            }
        });

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();

                ShareDialog dialog = new ShareDialog(PublishDetailActivity.this, qrCode);
                dialog.show();
            }
        });
    }
}
