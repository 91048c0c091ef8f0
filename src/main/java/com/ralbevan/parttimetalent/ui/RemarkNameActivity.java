/*
 * Lets the user set a remark name for the user whose id arrives as the "id" intent extra. Confirm
 * posts the id and name, and a server code of 200 returns result code 5 to the caller and closes
 * the screen. Half a second after setup a handler message toggles the soft keyboard, and onDestroy
 * toggles it once more. Both paths share inputshoworhind.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.DetailSelfBean;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class RemarkNameActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.et_nick)
    EditText etNick;
    /**
     * Taken from the "id" intent extra and sent as "curruserid".
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_edit);
        ButterKnife.bind(this);
        initView();

        // Read after initView; it is needed only when confirm sends the request.
        id = getIntent().getStringExtra("id");
    }

    private void initView() {
        tvMiddleTitle.setText("备注");
        tvMiddleTitle.setVisibility(View.VISIBLE);
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        // The keyboard toggle runs 500 ms after setup rather than inside onCreate.
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    @OnClick({R.id.title_left_one_btn, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.tv_confirm:
                String nick = etNick.getText().toString();
                // Only an empty string is rejected; a name made of spaces still passes.
                if (TextUtils.isEmpty(nick)) {
                    ToastUtils.toastForShort(this, "备注不能为空");
                    return;
                }
                confirm(nick);
                break;
        }
    }

    /**
     * Shows the loading dialog before posting, and both callbacks dismiss it.
     */
    private void confirm(String nick) {
        loadingDialog.show();
        OkgoUtil.post("https://www.jobs-server.example/index.php/SetUserRemark", this)
                .params("curruserid", id)
                .params("remarkName", nick)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        DetailSelfBean parentBean = DealResult.getInstance().dealDatas(RemarkNameActivity.this, response, new TypeToken<DetailSelfBean>() {
                        }.getType());
                        if (parentBean != null) {
                            // Only code 200 sets result 5 with an empty intent and finishes; any
                            // parsed response shows the server's message.
                            if (parentBean.getCode() == 200) {
                                Intent i = new Intent();
                                setResult(5, i);
                                finish();
                            }
                            ToastUtils.toastForShort(RemarkNameActivity.this, parentBean.getResult());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        loadingDialog.dismiss();
                        super.onError(response);
                        ToastUtils.toastForShort(RemarkNameActivity.this, getString(R.string.bad_net));
                    }
                });
    }

    /**
     * Any message triggers the toggle; its what value is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            inputshoworhind();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Because the call toggles rather than hides, the effect on close depends on whether the
        // keyboard is showing at that moment.
        inputshoworhind();
    }

    /**
     * Each call reverses the current keyboard state instead of setting a fixed one.
     */
    public void inputshoworhind() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggle the soft keyboard between shown and hidden
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
