/*
 * Shows the result of a certification review chosen by the "type" extra: 1 means passed, 2
 * rejected and 3 pending. Each case picks the icon and message, and the confirm row is hidden
 * except for a rejection. A rejection also keeps the "flag" and "reason" extras; the result link
 * shows the reason in a dialog, and confirm uses the flag to reopen the matching certification
 * form.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.utils.DialogUtils;

public class CertificateResActivity extends BaseActivity {

  @BindView(R.id.title_left_one_btn)
  ImageView titleLeftOneBtn;
  @BindView(R.id.tv_middle_title)
  TextView tvMiddleTitle;
  @BindView(R.id.image)
  ImageView image;
  @BindView(R.id.tv_res)
  TextView tvRes;
  @BindView(R.id.tv_result)
  TextView tvResult;
  @BindView(R.id.tv_confirm)
  TextView tvConfirm;
  @BindView(R.id.ll_confirm)
  LinearLayout llConfirm;
  /**
   * Chooses the form that confirm reopens: 0 identity, 1 skill, 2 education, 3 driver. A value of
   * -1 (a missing extra) or any other value makes confirm do nothing.
   */
  private int flag;
  /**
   * Rejection text. It stays null unless type is 2.
   */
  private String reason;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_certificate_res);
    ButterKnife.bind(this);
    initView();
  }

  private void initView() {
    tvMiddleTitle.setText("认证中心");
    tvMiddleTitle.setVisibility(View.VISIBLE);
    titleLeftOneBtn.setVisibility(View.VISIBLE);

    Intent i = getIntent();
    // A missing or unknown type (default 0) matches no case and leaves the layout's own image,
    // text and visible confirm row.
    switch (i.getIntExtra("type", 0)) {
      case 1:
        Glide.with(this).load(R.mipmap.icon_ezshshenhechenggong).into(image);
        tvRes.setText("恭喜您审核成功");
        llConfirm.setVisibility(View.INVISIBLE);
        break;
      case 2:
        flag = i.getIntExtra("flag", -1);
        reason = i.getStringExtra("reason");
        tvRes.setText("很遗憾，您未通过审核...");
        Glide.with(this).load(R.mipmap.icon_rzshshenheshibai).into(image);
        break;
      case 3:
        Glide.with(this).load(R.mipmap.icon_rzshshenhezhong).into(image);
        tvRes.setText("您的认证已经提交审核，请耐心等待");
        llConfirm.setVisibility(View.INVISIBLE);
        break;
    }

  }

  @OnClick({R.id.title_left_one_btn, R.id.tv_result, R.id.tv_confirm})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.title_left_one_btn:
        finish();
        break;
      case R.id.tv_result:
        // Outside type 2 reason is null, so the dialog receives a null message.
        DialogUtils.getMaterialDialogOneBtn(this, reason).show();
        break;
      case R.id.tv_confirm:
        // flag keeps its default 0 unless type was 2, so confirm on a screen opened without a type
        // opens the identity form.
        switch (flag){
          case 0:
            startActivity(new Intent(this, IdentityActivity.class));
            break;
          case 1:
            startActivity(new Intent(this, SkillCertifyActivity.class));
            break;
          case 2:
            startActivity(new Intent(this, EducateActivity.class));
            break;
          case 3:
            startActivity(new Intent(this, DriverActivity.class));
            break;
        }
        break;
    }
  }
}
