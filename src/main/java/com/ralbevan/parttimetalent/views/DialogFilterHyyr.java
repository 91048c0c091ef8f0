/*
 * Shows categories as an expandable list whose groups come from beans and whose rows come from
 * each group's child entries. Tapping a row reports that row's label id through DialogFilerInter
 * and then closes the dialog. onCreateView sets the dialog to 92% of the screen width and binds
 * the list before initView sets up its adapter and click handling.
 */
package com.ralbevan.parttimetalent.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.adapter.DialogHyyrExpandAdapter;
import com.ralbevan.parttimetalent.bean.OrderRecBean;
import com.ralbevan.parttimetalent.inter.DialogFilerInter;
import com.flyco.dialog.widget.base.BaseDialog;

import java.util.List;

public class DialogFilterHyyr extends BaseDialog {
    private Context context;
    private DialogFilerInter inter;
    @BindView(R.id.expand_listview)
    ExpandableListView expandListview;
    /**
     * Group positions index this list and child positions index each group's getChild() list, the
     * same data the adapter is given.
     */
    List<OrderRecBean.BodyBean.ChildBeanX> beans;


    public DialogFilterHyyr(Context context, List<OrderRecBean.BodyBean.ChildBeanX> beans, DialogFilerInter inter) {
        super(context);
        this.context = context;
        this.beans = beans;
        this.inter = inter;
    }

    @Override
    public View onCreateView() {
        widthScale(0.92f);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_classify_hyyr, null);
        ButterKnife.bind(this, view);
        initView();

        return view;
    }

    private void initView() {
        DialogHyyrExpandAdapter mAdapter = new DialogHyyrExpandAdapter(beans, context, new DialogFilerInter() {
            @Override
            public void callBack(String datas, String labeid, String sex, String minage, String maxage, String distance, String filterTime) {

            }
        });
        // Passing null removes the default expand and collapse arrow from the group rows.
        expandListview.setGroupIndicator(null);
        expandListview.setAdapter(mAdapter);
        // This cast requires the dialog to be created with an Activity context; any other Context
        // type throws ClassCastException here.
        int width = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
        // The indicator runs from 100 px to 10 px left of the screen's right edge, for example 980
        // to 1070 on a display 1080 px wide.
        expandListview.setIndicatorBounds(width - 100, width - 10);

        expandListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Only the label id is sent; the six other callback fields are empty strings.
                inter.callBack(beans.get(groupPosition).getChild().get(childPosition).getLabelid() + "", "", "", "", "", "", "");

                dismiss();
                // Returning false tells the list that this listener did not consume the click.
                return false;
            }
        });
    }

    @Override
    public void setUiBeforShow() {

    }
}
