/*
 * Lets the user pick one category tag from a flow layout and reports its label id. The constructor
 * fixes an item width so that five tags fill a row across the dialog's width, which is 92% of the
 * screen. initView builds one TextView per ChildBeanX at that width. Confirm maps the selected
 * position back into the same beans list before calling DialogFilerInter. Cancel dismisses the
 * dialog, and so does a confirm after a valid pick.
 */
package com.ralbevan.parttimetalent.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.bean.OrderRecBean;
import com.ralbevan.parttimetalent.inter.DialogFilerInter;
import com.ralbevan.parttimetalent.utils.ScreenUtils;
import com.ralbevan.parttimetalent.utils.SizeUtils;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ClassifyDialog extends BaseDialog {
    private Context context;
    private DialogFilerInter inter;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.flowlayout)
    TagFlowLayout flowlayout;
    /**
     * This is the same list object the tag adapter is built from, so a selected position indexes
     * it directly.
     */
    List<OrderRecBean.BodyBean.ChildBeanX> beans;
    private final double itemWidth;

    public ClassifyDialog(Context context, List<OrderRecBean.BodyBean.ChildBeanX> beans, DialogFilerInter inter) {
        super(context);
        this.context = context;
        this.beans = beans;
        this.inter = inter;
        double dialogWidth = 0.92 * ScreenUtils.getScreenWidth();
        // The int cast is applied before the division, so dividing by 5 is integer division. With
        // a 1080 px screen and dp2px(40) returning 120: 993.6 - 120 = 873.6, which becomes 873,
        // and 873 / 5 = 174.
        itemWidth = (int) (dialogWidth - SizeUtils.dp2px(40)) / 5;

    }

    @Override
    public View onCreateView() {
        // The 0.92 here matches the factor used for itemWidth; changing one without the other
        // breaks the five-per-row fit.
        widthScale(0.92f);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_classify, null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }


    private void initView() {
        // Allows only one selected tag, which the confirm branch relies on when it reads only the
        // first selected position.
        flowlayout.setMaxSelectCount(1);
        TagAdapter tagAdapter = new TagAdapter<OrderRecBean.BodyBean.ChildBeanX>(beans) {

            @Override
            public View getView(FlowLayout parent, int position, OrderRecBean.BodyBean.ChildBeanX child) {
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.tv_label_red_select,
                        flowlayout, false);
                textView.setTextSize(12);
                textView.setText(child.getChildname());
                textView.getLayoutParams().width = (int) itemWidth;
                return textView;
            }
        };
        flowlayout.setAdapter(tagAdapter);
    }

    @Override
    public void setUiBeforShow() {

    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                Set<Integer> sets = flowlayout.getSelectedList();
                // When nothing is selected, the dialog stays open and a toast asks for a tag.
                if (sets.isEmpty()) {
                    ToastUtils.toastForShort(context, "请选择一个标签");
                } else {
                    Iterator<Integer> iterator = sets.iterator();
                    int position = iterator.next();
                    // Only the first argument carries data; the six other filter fields are passed
                    // as empty strings.
                    inter.callBack(beans.get(position).getLabelid() + "", "", "", "", "", "", "");
                    dismiss();
                }

                break;
        }
    }

}
