/*
 * Edits the user's self-introduction. The text box is prefilled from the locally stored
 * "introduce" value. On confirm, non-empty text is posted as the "selfinfo" field. After a 200
 * response, the text is written back to SPUtils and the screen closes, so the next visit opens
 * with the saved text.
 */
package com.ralbevan.parttimetalent.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;

public class IntroduceActivity extends BaseActivity {


    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.et_content)
    EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // type defaults to -1 when the extra is missing. Only 0 sets a title; other values leave
        // the layout's own title text.
        int type = getIntent().getIntExtra("type", -1);
        String introduce = (String) SPUtils.get(this, "introduce", "");
        // The prefill comes from local storage, not from the server, so it shows whatever was last
        // saved successfully on this device.
        etContent.setText(introduce);
        switch (type){
            case 0:
                tvMiddleTitle.setText("自我介绍");
                break;
        }
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content=s.toString();
                // The watcher only warns and leaves the text as typed. Once the text reaches 500
                // characters, every further change shows the toast again; e.g. typing the 500th
                // and 501st characters gives two toasts.
                if (content.length()>499){
                    ToastUtils.toastForShort(IntroduceActivity.this,"字数限定在500字以内");
                }
            }
        });
    }

    @OnClick({R.id.title_left_one_btn, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.tv_confirm:
                String content = etContent.getText().toString();
                // TextUtils.isEmpty rejects only zero-length text, so text made of spaces alone is
                // still sent.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.toastForShort(this, "内容不能为空");
                } else {
                    confirm(content);
                }
                break;
        }
    }

    /**
     * introduce is final so the success callback can save the exact text that was sent.
     */
    private void confirm(final String introduce) {
        loadingDialog.show();
        OkgoUtil.post("https://www.app.example/index.php/setuUserInfo", this).params("infoName", "selfinfo")
                .params("values", introduce)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        Type mType = new TypeToken<BaseBean>() {
                        }.getType();
                        BaseBean parentBean = DealResult.getInstance()
                                .dealDatas(IntroduceActivity.this, response, mType);
                        if (parentBean != null) {
                            // Local storage is updated only after the server accepts the text,
                            // which keeps the prefill in step with what was saved. The result
                            // message is toasted on any parsed response.
                            if (parentBean.getCode() == 200) {
                                SPUtils.put(IntroduceActivity.this, "introduce",
                                        introduce);
                                finish();
                            }
                            ToastUtils.toastForShort(IntroduceActivity.this, parentBean.getResult());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A network failure only closes the loading dialog. The edit stays in the
                        // box and nothing is saved locally.
                        super.onError(response);
                        loadingDialog.dismiss();
                    }
                });
    }
}
