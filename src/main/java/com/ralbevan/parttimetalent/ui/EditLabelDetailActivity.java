/*
 * Edits the price, time unit, minimum time and description of one label, choosing its behaviour
 * from the flag extra. Flags 0 and 2 load the existing label from GetEditLabel into the form, flag
 * 1 starts blank under the class id given as labelId, and flag 2 also shows a required name field.
 * On confirm, checkInputDatas validates the form and derives mintime from the time text. Flag 2
 * then posts to EidtCusLabel and every other flag to EidtSysLabel, and a 200 reply closes the
 * screen. Half a second after start, a handler message toggles the soft keyboard.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.BaseBean;
import com.ralbevan.parttimetalent.bean.LabelEditBean;
import com.ralbevan.parttimetalent.inter.DialogInter;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.ralbevan.parttimetalent.views.TimeDialog;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class EditLabelDetailActivity extends BaseActivity {

    /**
     * Read once in onCreate; -1 when the extra is missing, which loads nothing and submits through
     * confirm.
     */
    private int flag;
    /**
     * Number part of the time text without its unit, e.g. "3" for "3天起"; rebuilt by
     * checkInputDatas on each submit when the text has a known unit.
     */
    private String mintime = "";
    /**
     * "1" for per-day pricing and "2" for per-hour; initView and the hour button set "2", the day
     * button sets "1", and loaded data can set either.
     */
    private String labeltime = "";
    private String labelId = "";
    private String labelType = "";
    /**
     * Stays empty except for flag 1, and is only sent by confirm as labelclassid.
     */
    private String classId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window instead of resizing it, so the focused field stays visible
        // when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_label_edit);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        flag = intent.getIntExtra("flag", -1);
        String title = intent.getStringExtra("name");
        // initView runs before the switch, so any loaded data, which arrives later through
        // setDatas, overrides its hourly defaults.
        initView(title);
        switch (flag) {
            case 0:
                labelId = intent.getStringExtra("id");
                labelType = intent.getStringExtra("type");
                getDatas(labelId,labelType);
                break;
            case 1:
                // Here the extra named labelId carries the parent class id, and labelId is left
                // empty so confirm sends an empty labelid.
                classId = intent.getStringExtra("labelId");
                labelId = "";
                break;
            case 2:
                llName.setVisibility(View.VISIBLE);
                labelId = intent.getStringExtra("id");
                labelType = intent.getStringExtra("type");
                getDatas(labelId,labelType);
                break;
            default:

                break;
        }
    }

    /**
     * Fills the form on a 200 reply; other codes toast the server's message, and a null parse
     * result does nothing here.
     */
    private void getDatas(String id,String type) {
        loadingDialog.show();
        OkgoUtil.get("https://www.app-host.example/index.php/GetEditLabel", this)
                .params("labelid", id)
                .params("labeltype", type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        LabelEditBean parentBean = DealResult.getInstance().dealDatas(EditLabelDetailActivity.this, response, new TypeToken<LabelEditBean>() {
                        }.getType());
                        if (parentBean != null) {
                            if (parentBean.getCode() == 200) {
                                setDatas(parentBean.getBody());
                            } else {
                                ToastUtils.toastForShort(EditLabelDetailActivity.this, parentBean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                        ToastUtils.toastForShort(EditLabelDetailActivity.this,getString(R.string.bad_net));
                    }
                });

    }

    /**
     * A labeltime of 1 selects days and anything else hours. The minimum time is shown with the
     * matching suffix, e.g. mintime 4 gives "4天起" or "4小时起", which checkInputDatas later cuts back
     * to "4".
     */
    private void setDatas(LabelEditBean.BodyBean body) {
        etMoney.setText(body.getLabelprice());
        etServer.setText(body.getLabelcontent());
        etName.setText(body.getLabelname());
        if (1 == body.getLabeltime()) {
            labeltime = "1";
            rbDay.setChecked(true);
            rbHour.setChecked(false);
            etTime.setText(body.getMintime() + "天起");
        } else {
            labeltime = "2";
            rbDay.setChecked(false);
            rbHour.setChecked(true);
            etTime.setText(body.getMintime() + "小时起");
        }
    }

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.rb_day)
    RadioButton rbDay;
    @BindView(R.id.rb_hour)
    RadioButton rbHour;
    @BindView(R.id.et_time)
    TextView etTime;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.et_server)
    EditText etServer;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.et_name)
    EditText etName;

    private void initView(String title) {
            tvMiddleTitle.setVisibility(View.VISIBLE);
            tvMiddleTitle.setText(title);
            titleLeftOneBtn.setVisibility(View.VISIBLE);
            // mHandler is a field initializer, so it already exists when onCreate reaches this;
            // its message toggles the keyboard after 500 ms.
            mHandler.sendEmptyMessageDelayed(0, 500);

        // The default mode is hourly with one hour, matching labeltime "2" until loaded data or a
        // button changes it.
        rbDay.setChecked(false);
        rbHour.setChecked(true);
        etTime.setText("1小时起");
        labeltime = "2";

    }


    @OnClick({R.id.title_left_one_btn, 2131296432, R.id.rb_hour, R.id.rb_day, R.id.tv_confirm, 2131296446})
    public void onViewClicked(View view) {
        TimeDialog dialog;
        switch (view.getId()) {
            case R.id.et_time:
                // The dialog is told whether day mode is checked. The callback strips the last two
                // characters in day mode and three in hour mode, matching the lengths of "天起" and
                // "小时起", to store the number.
                if (rbDay.isChecked()) {
                    dialog = new TimeDialog(EditLabelDetailActivity.this, true, new DialogInter() {
                        @Override
                        public void getInfo(String time) {
                            mintime = time.substring(0, time.length() - 2);
                            etTime.setText(time);
                        }

                        @Override
                        public void getWorkInfo(String start, String end, String week) {

                        }
                    });
                } else {
                    dialog = new TimeDialog(EditLabelDetailActivity.this, false, new DialogInter() {
                        @Override
                        public void getInfo(String time) {
                            mintime = time.substring(0, time.length() - 3);
                            etTime.setText(time);
                        }

                        @Override
                        public void getWorkInfo(String start, String end, String week) {

                        }
                    });
                }
                dialog.show();
                break;
            case R.id.rb_day:
                // Switching unit resets the time to one of that unit, discarding any picked value.
                rbDay.setChecked(true);
                rbHour.setChecked(false);
                etTime.setText("1天起");
                labeltime = "1";
                break;
            case R.id.rb_hour:
                rbDay.setChecked(false);
                rbHour.setChecked(true);
                etTime.setText("1小时起");
                labeltime = "2";
                break;
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.tv_confirm:
                checkInputDatas();
                break;
            default:
                break;
        }
    }

    /**
     * Money and time must be non-empty, the description may be empty, and flag 2 also needs a
     * name. The unit is found by the characters 天 or 小时 in the text and the suffix length removed,
     * so "12小时起" yields "12"; text with neither keeps the previous mintime.
     */
    private void checkInputDatas() {
        String money = etMoney.getText().toString();
        if (TextUtils.isEmpty(money)) {
            ToastUtils.toastForShort(this, "金额不能为空");
            return;
        }
        String time = etTime.getText().toString();
        if (TextUtils.isEmpty(time)) {
            ToastUtils.toastForShort(this, "时间不能为空");
            return;
        }
        if (time.contains("天")) {
            mintime = time.substring(0, time.length() - 2);
        } else if (time.contains("小时")) {
            mintime = time.substring(0, time.length() - 3);
        }
        String des = etServer.getText().toString();
        String name = "";
        if (flag == 2) {
            name = etName.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.toastForShort(this, "标签名称不能为空");
                return;
            }
            confirmCustom(money, des, name);
        }else
            confirm(money, des, name);
    }

    /**
     * Posts the system-label fields, including classId and labelId, so with flag 1 the label id is
     * empty and with flags 0 or -1 the class id is empty. A 200 reply finishes the activity, and
     * the server's result text is toasted whatever the code.
     */
    private void confirm(String money, String des, String name) {
        loadingDialog.show();
        OkgoUtil.post("https://www.app-host.example/index.php/EidtSysLabel", this)
                .params("labelprice", money)
                .params("labeltime", labeltime)
                .params("mintime", mintime)
                .params("labelcontent", des)
                .params("labelclassid", classId)
                .params("labelid",labelId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        BaseBean parentBean = DealResult.getInstance().dealDatas(EditLabelDetailActivity.this, response, new TypeToken<BaseBean>() {
                        }.getType());
                        if (parentBean != null) {
                            if (parentBean.getCode() == 200) {
                                finish();
                            }
                            ToastUtils.toastForShort(EditLabelDetailActivity.this, parentBean.getResult());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                        ToastUtils.toastForShort(EditLabelDetailActivity.this,getString(R.string.bad_net));
                    }
                });
    }

    /**
     * Same as confirm but for flag 2: it sends the entered name instead of a class id.
     */
    private void confirmCustom(String money, String des, String name) {
        loadingDialog.show();
        OkgoUtil.post("https://www.app-host.example/index.php/EidtCusLabel", this)
                .params("labelprice", money)
                .params("labeltime", labeltime)
                .params("mintime", mintime)
                .params("labelcontent", des)
                .params("labelid",labelId)
                .params("labelname", name)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        BaseBean parentBean = DealResult.getInstance().dealDatas(EditLabelDetailActivity.this, response, new TypeToken<BaseBean>() {
                        }.getType());
                        if (parentBean != null) {
                            if (parentBean.getCode() == 200) {
                                finish();
                            }
                            ToastUtils.toastForShort(EditLabelDetailActivity.this, parentBean.getResult());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                        ToastUtils.toastForShort(EditLabelDetailActivity.this,getString(R.string.bad_net));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Ignores the message's what value, so any message toggles the keyboard; initView sends the
     * only one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            inputshoworhind();
        }
    };

    /**
     * toggleSoftInput with no show flags and HIDE_NOT_ALWAYS shows the keyboard when hidden and
     * hides it when shown, so the result depends on its state after 500 ms.
     */
    public void inputshoworhind() {
        InputMethodManager m = (InputMethodManager) getSystemService
                (Context.INPUT_METHOD_SERVICE);
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
