/*
 * A search entry screen that brings up the soft keyboard shortly after opening and sends non-empty
 * text to ClassifyListActivitys as the "search" extra. The keyboard is toggled by the handler and
 * by the back button, and that pairing decides whether it is shown or hidden.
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
import com.ralbevan.parttimetalent.utils.ToastUtils;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;

    /**
     * Every message toggles the keyboard, whatever its content.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            inputshoworhind();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        tvMiddleTitle.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("搜索");
        titleLeftOneBtn.setVisibility(View.VISIBLE);
       // The 500ms delay gives the window time to take focus before the keyboard is toggled open.
       mHandler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.title_left_one_btn, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                // Toggles again before finishing so that the keyboard opened on entry is put away.
                inputshoworhind();
                finish();
                break;
            case R.id.tv_confirm:
                String s = etContent.getText().toString();
                // Empty text is rejected with a toast and this screen stays open; otherwise this
                // screen also stays in the back stack under the results.
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.toastForShort(this, "搜索内容不能为空");
                    return;
                }
                Intent intent = new Intent(this, ClassifyListActivitys.class);
                intent.putExtra("search", s);
                startActivity(intent);
                break;
        }
    }

    public void inputshoworhind() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        /*切换软键盘显示状态*/
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
