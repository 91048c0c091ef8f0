/*
 * Lets the user pick one child label within a label class. onCreate reads the class name and id
 * from the intent and computes a fixed tag width. Each onResume fetches the class's labels again,
 * and setDatas shows them as single-select tags whose clicks record chosenBean. Confirm passes the
 * chosen label to the label editing screen and does nothing until a tag has been tapped.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.NoSetIntentBean;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.ScreenUtils;
import com.ralbevan.parttimetalent.utils.SizeUtils;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class ChildClassifyActivity extends BaseActivity {

  @BindView(R.id.title_left_one_btn)
  ImageView titleLeftOneBtn;
  @BindView(R.id.tv_middle_title)
  TextView tvMiddleTitle;
  @BindView(R.id.flowlayout)
  TagFlowLayout flowlayout;
  @BindView(R.id.tv_confirm)
  TextView tvConfirm;
  /**
   * Fits five tags per row: screen width minus 40dp of margin, split five ways. For example,
   * 1080px at 3x density gives (1080 - 120) / 5 = 192px per tag.
   */
  private int itemWidth;
  /**
   * The last tapped label. It stays set if that tag is then deselected, and it is not cleared when
   * onResume reloads the list.
   */
  private NoSetIntentBean.BodyBean chosenBean;
  /**
   * Comes from the "id" extra; it is sent as labelclassid and forwarded as classId on confirm.
   */
  private String classId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_child_classify);
    ButterKnife.bind(this);

    int width = ScreenUtils.getScreenWidth();
    itemWidth = (width - SizeUtils.dp2px(40)) / 5;
    String name = getIntent().getStringExtra("name");
    classId = getIntent().getStringExtra("id");
    initView(name);
  }

  @Override
  protected void onResume() {
    super.onResume();
    //请求网络
    getDatas(classId);
  }

  //请求网络
  private void getDatas(String classId) {
    // loadingDialog belongs to BaseActivity; both callbacks dismiss it before doing anything else.
    loadingDialog.show();
    OkgoUtil.get("https://backend.example/index.php/GetMyNoSetIntent", this)
        .params("labelclassid", classId).
        execute(new StringCallback() {
          @Override
          public void onSuccess(Response<String> response) {
            loadingDialog.dismiss();
            NoSetIntentBean bean =
                DealResult.getInstance().dealDatas(ChildClassifyActivity.this,
                    response, new TypeToken<NoSetIntentBean>() {
                    }.getType());
            // A null bean ends the callback with no further message shown here.
            if (bean != null) {
              // Codes 200 and 205 both count as success and show the list; any other code shows
              // the server's result text in a toast.
              if (bean.getCode() == 200 || bean.getCode() == 205) {
                setDatas(bean.getBody());
              } else {
                ToastUtils.toastForShort(ChildClassifyActivity.this, bean.getResult());
              }
            }
          }

          @Override
          public void onError(Response<String> response) {
            super.onError(response);
            loadingDialog.dismiss();
            ToastUtils.toastForShort(ChildClassifyActivity.this, getString(R.string.bad_net));
          }
        });
  }

  private void setDatas(List<NoSetIntentBean.BodyBean> body) {
    //设置只允许单选
    flowlayout.setMaxSelectCount(1);

    TagAdapter<NoSetIntentBean.BodyBean> tagAdapter =
        new TagAdapter<NoSetIntentBean.BodyBean>(body) {
          @Override
          public View getView(FlowLayout parent, int position, NoSetIntentBean.BodyBean labelBean) {
            String tip = labelBean.getChildname();
            TextView tv = (TextView) LayoutInflater.from(ChildClassifyActivity.this)
                .inflate(R.layout.tv_label_red_select, flowlayout, false);
            tv.setText(tip);
            // Inflating with the parent but without attaching gives layout params whose width can
            // be forced, so every tag is itemWidth wide whatever its text.
            tv.getLayoutParams().width = itemWidth;
            return tv;
          }
        };
    flowlayout.setAdapter(tagAdapter);

    flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
      @Override
      public boolean onTagClick(View view, int position, FlowLayout parent) {
        //取出选中的bean对象
        chosenBean = body.get(position);
        // Returning false leaves the flow layout to apply its own selection toggle.
        return false;
      }
    });
  }

  private void initView(String name) {
    titleLeftOneBtn.setVisibility(View.VISIBLE);
    tvMiddleTitle.setVisibility(View.VISIBLE);
    tvMiddleTitle.setText(name);
  }

  @OnClick({ R.id.title_left_one_btn, R.id.tv_confirm })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.title_left_one_btn:
        finish();
        break;
      case R.id.tv_confirm:
        // Without a tapped tag, confirm is ignored with no message.
        if (chosenBean != null) {
          Intent i = new Intent(this, EditLabelDetailActivity.class);
          i.putExtra("name", chosenBean.getChildname());
          i.putExtra("classId", classId);
          // The label id is sent as text, and flag 1 is passed on unchanged.
          i.putExtra("labelId", chosenBean.getLabelid() + "");
          i.putExtra("flag",1);
          startActivity(i);
        }
        break;
    }
  }
}
