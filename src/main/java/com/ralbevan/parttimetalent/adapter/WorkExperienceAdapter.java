/*
 * Binds a work-history list made of two kinds of rows. Each entry's getType() chooses the kind: 0
 * shows a job with its date range and a delete button, and 1 shows an add entry. Delete taps go to
 * the listener set through setOnDelListener, and add taps go to the PositionInter passed to the
 * constructor.
 */
package com.ralbevan.parttimetalent.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.bean.WorksBean;
import com.ralbevan.parttimetalent.inter.PositionInter;

public class WorkExperienceAdapter extends BaseMultiAdapter<WorksBean.BodyBean> {


    private onSwipeListener mOnSwipeListener;
    private Context context;
    private PositionInter inter;

    public WorkExperienceAdapter(Context context, PositionInter inter) {
        super(context);
        // Type keys 0 and 1 are the same values that onBindItemHolder switches on, each paired
        // with its own layout.
        addItemType(0, R.layout.item_work_experience);
        addItemType(1, R.layout.item_work_add);
        this.context = context;
        this.inter = inter;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        WorksBean.BodyBean bean = getDataList().get(position);
        // Entries with any type other than 0 or 1 bind nothing, so their views keep whatever the
        // layout or a recycled row held.
        switch (bean.getType()) {
            case 0:
                bindDatas(holder, bean, position);
                break;
            case 1:
                bindAdd(holder, bean, position);
                break;
        }

    }

    private void bindAdd(SuperViewHolder holder, WorksBean.BodyBean bean, int position) {
        TextView tv_add = holder.getView(R.id.tv_add1);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always reports 0 whatever the row's position, so the receiver gets the same
                // value from every add row.
                inter.callBack(0);
            }
        });
    }

    private void bindDatas(SuperViewHolder holder, WorksBean.BodyBean bean, final int position) {
        TextView tvTime = holder.getView(R.id.tv_time);
        TextView tvUnit = holder.getView(R.id.tv_unit);
        Button deleteBtn = holder.getView(R.id.btnDelete);
        tvUnit.setText(bean.getJob_info());
        // The start and end are joined with a tilde, so a start "A" and an end "B" read "A~B".
        tvTime.setText(bean.getStart() + "~" + bean.getEnd());
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This needs setOnDelListener to have been called before the button is tapped;
                // otherwise mOnSwipeListener is still null.
                mOnSwipeListener.onDel(position);
            }
        });
    }


    /**
     * 删除的回调接口
     */
    public interface onSwipeListener {
        void onDel(int pos);

        void onTop(int pos);
    }

    public void setOnDelListener(onSwipeListener mOnDelListener) {
        this.mOnSwipeListener = mOnDelListener;
    }
}
