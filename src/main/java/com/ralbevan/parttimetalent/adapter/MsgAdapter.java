/*
 * Lists messages of one category, where the type fixed at construction picks the icon and title
 * for every row: 1 for system, 2 for order and 3 for transaction messages. Each row shows the
 * message time and text. Its delete button reports the row's position to the listener given
 * through setOnDelListener.
 */
package com.ralbevan.parttimetalent.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.bean.MsgBean;

public class MsgAdapter extends ListBaseAdapter<MsgBean.BodyBean> {
    private Context context;
    private int type;
    private WorkExperienceAdapter.onSwipeListener mOnSwipeListener;

    public MsgAdapter(Context context,int type) {
        super(context);
        this.context = context;
        this.type=type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_msg;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        MsgBean.BodyBean bean = getDataList().get(position);
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvTime = holder.getView(R.id.tv_time);
        TextView tvContent = holder.getView(R.id.tv_content);
        ImageView imageView=holder.getView(R.id.image_header);

        Button deleteBtn =  holder.getView(R.id.btnDelete);
        tvTime.setText(bean.getMsgtime());
        tvContent.setText(bean.getMsginfo());
        // The listener is read at click time, so setOnDelListener must be called before any delete
        // button is tapped. The position passed is the one captured when the row was bound.
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnSwipeListener.onDel(position);
            }
        });

        // Type values other than 1, 2 or 3 leave the icon and title as the layout or an earlier
        // bind left them.
        switch (type) {
            case 1:
                imageView.setImageResource(R.mipmap.icon_xxxitong);
                tvTitle.setText("系统消息");
                break;
            case 2:
                imageView.setImageResource(R.mipmap.icon_xxdingdan);
                tvTitle.setText("订单消息");
                break;
            case 3:
                imageView.setImageResource(R.mipmap.icon_xxjiaoyi);
                tvTitle.setText("交易消息");
                break;
        }
    }

    public void setOnDelListener(WorkExperienceAdapter.onSwipeListener mOnDelListener){
        this.mOnSwipeListener=mOnDelListener;
    }

    public interface onSwipeListener {
        void onDel(int pos);
        void onTop(int pos);
    }
}
