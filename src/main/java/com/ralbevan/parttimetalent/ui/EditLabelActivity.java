/*
 * Shows the user's work-type labels as an expandable list, reloading them from the server each
 * time the screen resumes and expanding every group. Loaded groups are reshaped by reComebineDatas
 * before the adapter gets them. A tap on the last group opens EditLabelDetailActivity in mode 2,
 * and the adapter's delete callback removes a label through deleteLabel and then reloads. The
 * confirm button opens CustomLabelActivity, and the back button finishes.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.adapter.ExpandEditAdapter;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.BaseBean;
import com.ralbevan.parttimetalent.bean.OrderRecBean;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class EditLabelActivity extends BaseActivity {
  /**
   * Receives whatever setDatas is given; the adapter is built on its own list, and its contents
   * are replaced via setDataList in getDatas.
   */
  private List<OrderRecBean.BodyBean> groupList = new ArrayList<>();
  private ExpandEditAdapter mAdapter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_label);
    ButterKnife.bind(this);
    initView();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Loading here rather than in onCreate refreshes the list after returning from the detail or
    // custom-label screens.
    getDatas();
  }

  private void initView() {
    OrderRecBean parentBean = getIntent().getParcelableExtra("bean");
    titleLeftOneBtn.setVisibility(View.VISIBLE);
    tvMiddleTitle.setText("添加/修改工作类型");
    tvMiddleTitle.setVisibility(View.VISIBLE);
    initExpandAdapter(parentBean);
  }

  private void initExpandAdapter(OrderRecBean parentBean) {
    List<OrderRecBean.BodyBean> bodyBeans = new ArrayList<>();
    mAdapter = new ExpandEditAdapter(bodyBeans, this);
    expandListview.setGroupIndicator(null);
    expandListview.setAdapter(mAdapter);
    expandListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
      @Override
      public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        boolean isEdit = false;
        // Only the last group is handled: it opens the detail screen with flag 2, the group's
        // label id and type "2". Returning true consumes the tap so that group does not expand or
        // collapse; other groups fall through to the default behaviour.
        if (groupPosition == mAdapter.getGroupCount() - 1) {
          Intent intent = new Intent(EditLabelActivity.this, EditLabelDetailActivity.class);
          intent.putExtra("flag", 2);
          intent.putExtra("id", "" + ((OrderRecBean.BodyBean) mAdapter.getGroup(groupPosition)).getLabelid());
          intent.putExtra("type", "2");
          startActivity(intent);
          isEdit = true;
        }
        return isEdit;
      }
    });
    WindowManager wm = this.getWindowManager();
    // Places the indicator region between 100 and 10 pixels left of the display's right edge,
    // using the display width in pixels.
    int width = wm.getDefaultDisplay().getWidth();
    expandListview.setIndicatorBounds(width - 100, width - 10);

    setDatas(new ArrayList<OrderRecBean.BodyBean>());
    mAdapter.setCallBack(new ExpandEditAdapter.CallBack() {
      // No action on edit; only delete is wired to the server.
      @Override public void edit(int position) {
      }

      @Override public void delete(int groupPosition, int childPosition,int labelId) {
        deleteLabel(labelId);
      }
    });
    mAdapter.notifyDataSetChanged();
  }

  /**
   * Mutates the server's groups in place and returns the same list: each group except the last
   * gets its old children plus one shared blank child appended, and the last group's children
   * become empty. For three groups with children [a, b], null and [c], the result is [a, b,
   * blank], [blank] and []. A null bean gives an empty list; a null body is returned as null.
   */
  private List<OrderRecBean.BodyBean> reComebineDatas(OrderRecBean parentBean) {
    // The same instance is appended to every group, so a change to it shows in all of them.
    OrderRecBean.BodyBean.ChildBeanX lastChild = new OrderRecBean.BodyBean.ChildBeanX();
    lastChild.setLabelname("");
    List<OrderRecBean.BodyBean> bodyBeans;
    if (parentBean == null) {
      bodyBeans = new ArrayList<>();
    } else {
      bodyBeans = parentBean.getBody();
      if (bodyBeans != null) {
        List<OrderRecBean.BodyBean> datas = new ArrayList<>();
        /**
         * 除最后一组外，每组子项末尾追加一个空子项；最后一组的子项清空
         */
        int size = bodyBeans.size();
        for (int i = 0; i < size; i++) {
          OrderRecBean.BodyBean bodyBean = bodyBeans.get(i);
          List<OrderRecBean.BodyBean.ChildBeanX> newChildBeans = new ArrayList<>();
          List<OrderRecBean.BodyBean.ChildBeanX> oldChildBeans = bodyBean.getChild();
          if (size != i + 1) {
            if (oldChildBeans == null) {
              newChildBeans.add(lastChild);
            } else {
              newChildBeans.addAll(oldChildBeans);
              newChildBeans.add(lastChild);
            }
          }
          bodyBean.setChild(newChildBeans);
        }
      }
    }
    return bodyBeans;
  }

  @OnClick({ R.id.tv_confirm, R.id.title_left_one_btn }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_confirm:
        Intent intent = new Intent(this, CustomLabelActivity.class);
        startActivity(intent);
        break;
      case R.id.title_left_one_btn:
        finish();
        break;
      default:
        break;
    }
  }

  @BindView(R.id.tv_confirm) TextView tvConfirm;
  @BindView(R.id.title_left_one_btn) ImageView titleLeftOneBtn;
  @BindView(R.id.tv_middle_title) TextView tvMiddleTitle;
  @BindView(R.id.expand_listview) ExpandableListView expandListview;

  /**
   * Sends labeltype "1" with the id. A 200 reply reloads the list, and the server's result message
   * is toasted whatever the code, while a null parse result shows nothing.
   */
  private void deleteLabel(int labelId) {
    loadingDialog.show();
    OkgoUtil.get("https://www.app-host.example/index.php/DelMyIntent",this)
        .params("labelid", "" + labelId)
        .params("labeltype", "1")
        .execute(new StringCallback() {

          @Override
          public void onSuccess(Response<String> response) {
            loadingDialog.dismiss();
            BaseBean parentBean = DealResult.getInstance().dealDatas(EditLabelActivity.this, response, new TypeToken<BaseBean>() {
            }.getType());
            if (parentBean != null) {
              if (parentBean.getCode() == 200) {
                getDatas();
              }
              ToastUtils.toastForShort(EditLabelActivity.this, parentBean.getResult());
            }
          }

          @Override
          public void onError(Response<String> response) {
            super.onError(response);
            loadingDialog.dismiss();
            ToastUtils.toastForShort(EditLabelActivity.this,getString(R.string.bad_net));
          }
        });
  }

  private void setDatas(List<OrderRecBean.BodyBean> body) {
    // Null input is ignored; entries are appended rather than replacing earlier ones.
    if (body != null) {
      groupList.addAll(body);
      mAdapter.notifyDataSetChanged();
    }
  }

  private void getDatas() {
    loadingDialog.show();
    OkgoUtil.get("https://www.app-host.example/index.php/MyIntentList",this)
      .execute(new StringCallback() {

        @Override
        public void onSuccess(Response<String> response) {
          loadingDialog.dismiss();
          OrderRecBean parentBean = DealResult.getInstance().dealDatas(EditLabelActivity.this, response, new TypeToken<OrderRecBean>() {
          }.getType());
          if (parentBean != null) {
            if (parentBean.getCode() == 200) {
              mAdapter.setDataList(reComebineDatas(parentBean));
              // Each group is expanded after new data so children show without a tap; a zero count
              // skips the loop.
              int groupCount = mAdapter.getGroupCount();
              if(groupCount>0)
              for(int i=0;i<groupCount;i++)
                expandListview.expandGroup(i);
            } else {
              ToastUtils.toastForShort(EditLabelActivity.this, parentBean.getResult());
            }
          }
        }

        @Override
        public void onError(Response<String> response) {
          super.onError(response);
          ToastUtils.toastForShort(EditLabelActivity.this,getString(R.string.bad_net));
          loadingDialog.dismiss();
        }
      });
  }
}
