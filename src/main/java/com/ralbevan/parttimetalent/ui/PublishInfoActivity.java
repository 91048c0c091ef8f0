/*
 * Collects the fields of a task or job post, checks them, and sends them as one POST request.
 * Click handlers and returning screens fill the activity's fields, and confrim reads those fields
 * together with the typed text. The label arrives through shared preferences read in onResume, or
 * as display text under result code 1. The address, coordinates and city arrive under result code
 * 50 from the map screen. The loading dialog is shown before the request and dismissed in both
 * callbacks, and only a server code of 200 closes the screen.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.BaseBean;
import com.ralbevan.parttimetalent.comm.Constant;
import com.ralbevan.parttimetalent.inter.DialogInter;
import com.ralbevan.parttimetalent.inter.GetAgeInter;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.LogUtils;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.SPUtils;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.ralbevan.parttimetalent.views.SexDialog;
import com.ralbevan.parttimetalent.views.TimePublishDialog;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class PublishInfoActivity extends BaseActivity {
    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.et_jg)
    EditText etJg;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rl_jz)
    RelativeLayout rlJz;
    @BindView(R.id.tv_adress)
    TextView tvAdress;
    @BindView(R.id.ll_address)
    LinearLayout llAdress;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_title)
    EditText tvTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_num)
    EditText tvNum;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.tv_jz_right)
    TextView tvJzRight;
    /**
     * The unit flag for price; a tap on rl_jz flips it together with timetype, so true always
     * pairs with "1" and the day unit.
     */
    private boolean isDay = true;
    /**
     * Sent as the "timetype" parameter; it starts at "1" to match isDay being true.
     */
    String timetype = "1";
    private String labelName;
    /**
     * Set only from shared preferences in onResume; result code 1 changes the label text but not
     * this id.
     */
    private String labelId;
    /**
     * Null until the map screen returns a point; checkInputDatas fills it from the stored location
     * before confrim reads its longitude and latitude.
     */
    private LatLng latLng;
    /**
     * Stays 0 until the sex dialog reports a value.
     */
    private int workSex;
    /**
     * Starts as the stored city and is replaced by the city the map screen returns.
     */
    private String cityStr;
    /**
     * Set only by the time dialog callback and sent as "yxtime".
     */
    private String mintime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN shifts the window so the focused field stays visible above the keyboard,
        // without resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_publish_info);
        // Binding must follow setContentView so the views exist, and initView must follow binding
        // because it uses them.
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("发布任务/招聘");
        // An empty stored address leaves the field blank, so the address check fails until a point
        // is picked on the map.
        String address = (String) SPUtils.get(this, Constant.ADDRESS,"");
        cityStr = (String) SPUtils.get(this, Constant.CITY,"");
        tvAdress.setText(address);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Takes the label saved by the classify screen, if one is saved, then clears it so a later
        // resume keeps the labels shown.
        if (TextUtils.isEmpty((String) SPUtils.get(this,Constant.labelName,""))) {
            return;
        }
        labelName = (String) SPUtils.get(this,Constant.labelName,"");
        labelId = (String) SPUtils.get(this,Constant.labelId,"");
        tvLabel.setText(labelName);
        SPUtils.put(this,Constant.labelName,"");
        SPUtils.put(this,Constant.labelId,"");
    }

    /**
     * A single handler serves seven views and dispatches on the view id.
     */
    @OnClick({R.id.title_left_one_btn, R.id.tv_time, R.id.rl_jz, R.id.ll_address, R.id.tv_confirm, R.id.tv_sex, R.id.tv_label})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.tv_time:
                //选择时间
                TimePublishDialog timeDialog = new TimePublishDialog(this, true, new DialogInter() {
                    @Override
                    public void getInfo(String data) {
                        // Drops the last character, so "12x" gives mintime "12", while the full
                        // string stays on screen.
                        mintime = data.substring(0,data.length()-1);
                        tvTime.setText(data);
                    }
                    @Override
                    public void getWorkInfo(String start, String end, String unit) {
                    }
                });
                timeDialog.show();
                break;
            case R.id.rl_jz:
                // Each tap switches from day ("1", 天) to hour ("2", 小时) or back again.
                if (isDay){
                    timetype = "2";
                    tvJzRight.setText("小时");
                    isDay = false;
                }else{
                    timetype = "1";
                    tvJzRight.setText("天");
                    isDay = true;
                }
                break;
            case R.id.ll_address:
                Intent i = new Intent(this,MapChooseActivity.class);
                // The map screen and the classify screen both use request code 0, so
                // onActivityResult tells them apart by result code.
                startActivityForResult(i,0);
                break;
            case R.id.tv_confirm:
                checkInputDatas();
                break;
            case R.id.tv_sex:
                SexDialog dialog = new SexDialog(this, new GetAgeInter() {
                    @Override
                    public void getAge(int year, int month, int day, String start) {
                        tvSex.setText(start);
                        // The dialog's third int is stored and sent as "worksex"; the string is
                        // only displayed.
                        workSex = day;
                    }
                });
                dialog.show();
                break;
            case R.id.tv_label:
                startActivityForResult(new Intent(this, AllClassifyActivity.class),0);
                break;
        }
    }

    /**
     * Checks the fields in a fixed order: title, address, count, label, content, sex, price, time.
     * It returns at the first empty one with a single toast, so a tap reports one problem at a
     * time. Only when all pass does it resolve the coordinates and call confrim.
     */
    private void checkInputDatas() {
        String title = tvTitle.getText().toString();
        if (TextUtils.isEmpty(title)){
            ToastUtils.toastForShort(this,"标题不能为空");
            return;
        }
        String address = tvAdress.getText().toString();
        if (TextUtils.isEmpty(address)){
            ToastUtils.toastForShort(this,"任务/工作地址不能为空");
            return;
        }
        String num = tvNum.getText().toString();
        if (TextUtils.isEmpty(num)){
            ToastUtils.toastForShort(this,"人数不能为空");
            return;
        }
        String label = tvLabel.getText().toString();
        if (TextUtils.isEmpty(label)){
            ToastUtils.toastForShort(this,"通知不能为空");
            return;
        }
        String content = etContent.getText().toString();
        if (TextUtils.isEmpty(content)){
            ToastUtils.toastForShort(this,"工作内容简介不能为空");
            return;
        }
        String sex = tvSex.getText().toString();
        if (TextUtils.isEmpty(sex)){
            ToastUtils.toastForShort(this,"性别不能为空");
            return;
        }
        String price = etJg.getText().toString();
        if (TextUtils.isEmpty(price)){
            ToastUtils.toastForShort(this,"价格不能为空");
            return;
        }
        // Only tested for emptiness; the value sent to the server is mintime.
        String time =tvTime.getText().toString();
        if (TextUtils.isEmpty(time)){
            ToastUtils.toastForShort(this,"有效时间不能为空");
            return;
        }
        // The stored location is used as the post's coordinates when no point was picked on the map.
        String longi = (String) SPUtils.get(PublishInfoActivity.this,Constant.LOCATION_LON,"116.395645");
        String lat = (String) SPUtils.get(PublishInfoActivity.this,Constant.LOCATION_LAT,"39.929985");
        try {
            double longDou = Double.parseDouble(longi);
            double latDou = Double.parseDouble(lat);
            // A point picked on the map takes priority over the stored location.
            latLng = latLng != null ? latLng : new LatLng(latDou,longDou);

        } catch (Exception e) {
            // If the stored strings do not parse, the same defaults as the SPUtils fallbacks are
            // used when no point was picked.
            latLng = latLng != null ? latLng : new LatLng(39.929985,116.395645);
            LogUtils.i(e.toString());
        }
        String timeStart = "",timeEmd = "";
        confrim(title, address, num, content, price, "", timeStart, timeEmd);
    }

    /**
     * Builds the request from its string arguments and from the fields labelId, workSex, latLng,
     * mintime, timetype and cityStr.
     */
    private void confrim(String title, String address, String num, String content, String price, String time, String timeStart, String timeEmd) {
        loadingDialog.show();
        OkgoUtil.post("https://www.jobs-server.example/index.php/releasework", this)
                .params("worktitle",title)
                .params("workarea",address)
                .params("labelid",labelId)
                .params("number",num)
                .params("worksex",workSex)
                .params("workdesc",content)
                .params("long",latLng.longitude)
                .params("lat",latLng.latitude)
                .params("yxtime",mintime)
                .params("timetype",timetype)
                .params("price",price)
                .params("city",cityStr)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        // If DealResult yields null, nothing more happens here beyond dismissing
                        // the dialog.
                        final BaseBean parentBean = DealResult.getInstance().dealDatas(
                                PublishInfoActivity.this, response, new TypeToken<BaseBean>() {
                                }.getType());
                        if (parentBean!=null){
                            // Only code 200 finishes the activity; in either case the server's
                            // result message is shown.
                            if (parentBean.getCode()==200){
                                finish();
                            }
                            ToastUtils.toastForShort(PublishInfoActivity.this,parentBean.getResult());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                        ToastUtils.toastForShort(PublishInfoActivity.this,getString(R.string.bad_net));
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode because both launches use request code 0. Code 50 carries
        // "address", "latlng" and "city", and code 1 carries the label text in "res".
        switch (resultCode){
            case 50:
                tvAdress.setText(data.getStringExtra("address"));
                latLng = data.getParcelableExtra("latlng");
                cityStr = data.getStringExtra("city");
                break;
            case 1:
                tvLabel.setText(data.getStringExtra("res"));
                break;

        }
    }
}
