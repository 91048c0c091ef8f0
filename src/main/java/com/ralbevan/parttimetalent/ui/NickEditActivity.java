/*
 * Lets the user edit their nickname. The stored name is prefilled, and the soft keyboard is
 * toggled shortly after the screen opens. On confirm, the text is checked locally and posted to
 * the server. Only a 200 reply writes the name back to preferences and closes the screen, while
 * the server's result text is shown for every parsed reply. The keyboard is toggled once more when
 * the screen is destroyed.
 */
package com.ralbevan.parttimetalent.ui;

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
import com.ralbevan.parttimetalent.bean.BaseBean;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.SPUtils;
import com.ralbevan.parttimetalent.utils.StringUtil;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public class NickEditActivity extends BaseActivity {
    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.et_nick)
    EditText etNick;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    /**
     * Built during construction on the main thread, so it uses that thread's looper and
     * handleMessage runs on the UI thread. Any message, whatever its what value, toggles the
     * keyboard.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            inputshoworhind();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_edit);
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        tvMiddleTitle.setText("昵称");
        tvMiddleTitle.setVisibility(View.VISIBLE);
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        // Reads the same preference key that setUserInfor writes on success, so a saved name shows
        // up the next time the screen opens.
        String nick = (String) SPUtils.get(this, "nick_name", "");
        etNick.setText(nick);
        // Waits 500 ms before toggling the keyboard, so the layout is on screen first. The what
        // value 0 is ignored by the handler.
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    @OnClick({R.id.title_left_one_btn, R.id.tv_confirm, R.id.tv_tips})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.tv_confirm:
                String nick = etNick.getText().toString();
                // Empty text is rejected before the character check. Either failure shows a toast
                // and leaves the switch without sending a request.
                if(TextUtils.isEmpty(nick)){
                    ToastUtils.toastForShort(this,"昵称不能为空");
                    break;
                }
                // The name is accepted only when isConSpeCharacters returns true.
                if(!StringUtil.isConSpeCharacters(nick)){
                    ToastUtils.toastForShort(this,"昵称只能汉字、字母、数字和下划线及破折号");
                    break;
                }
                setUserInfor(nick);
                break;
            case R.id.tv_tips:
                tvTips.setVisibility(View.INVISIBLE);
                break;
        }
    }


    /**
     * Posts the field name nickname with the new value. The loading dialog stays up until either
     * callback dismisses it.
     */
    private void setUserInfor(String name) {
        loadingDialog.show();
        PostRequest request = OkgoUtil.post("https://www.api-host.example/index.php/setuUserInfo", this);
        request.params("infoName", "nickname")
                .params("values", name)


                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        BaseBean parentBean = DealResult.getInstance().dealDatas(
                                NickEditActivity.this, response,
                                new TypeToken<BaseBean>() {
                                }.getType());
                        if (parentBean != null) {
                            if(parentBean.getCode() == 200){
                                // Only a 200 reply stores the name and closes the screen. The
                                // toast below runs for every parsed reply, success or not.
                                SPUtils.put(NickEditActivity.this, "nick_name",name);
                                finish();
                            }
                            ToastUtils.toastForShort(NickEditActivity.this, parentBean.getResult());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On failure the dialog is closed; the screen stays open with the typed
                        // text.
                        loadingDialog.dismiss();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inputshoworhind();
    }
    /**
     * toggleSoftInput flips the current keyboard state rather than forcing it open or closed, so
     * calling it from both the handler and onDestroy switches the state each time.
     */
    public void inputshoworhind(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
