/*
 * Binds each published job into a row showing header image, title, price, headcount, distance,
 * countdown and signup count, and opens AttentionUser2Activity for the publisher when the header
 * image is tapped.
 */
package com.ralbevan.parttimetalent.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.bean.MyPublishBean;
import com.ralbevan.parttimetalent.ui.AttentionUser2Activity;

public class OrderPublishAdapter extends ListBaseAdapter<MyPublishBean.BodyBean> {

    private Context context;

    public OrderPublishAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_order_publish;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final MyPublishBean.BodyBean bean = getDataList().get(position);
        ImageView image_header = holder.getView(R.id.image_header);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_num = holder.getView(R.id.tv_num);
        TextView tv_price = holder.getView(R.id.tv_price);
        TextView tv_address = holder.getView(R.id.tv_address);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_ybm = holder.getView(R.id.tv_ybm);
        Glide.with(context).load(bean.getHeadurl()).into(image_header);
        tv_name.setText(bean.getWorktitle());
        tv_price.setText(bean.getPrice());
        // Headcount and distance get fixed text prefixes, with 人 after the number.
        tv_num.setText("人数："+bean.getNumber()+"人");
        tv_address.setText("距离："+bean.getRange());
        // Timetype 1 shows the countdown in days, any other value in hours.
        if (bean.getTimetype()==1){
            tv_time.setText("有效时间倒计时："+bean.getDjs()+"天");
        }else {
            tv_time.setText("有效时间倒计时："+bean.getDjs()+"小时");
        }
        // Appending an empty string turns the count into text, so setText never takes it as a
        // string resource id.
        tv_ybm.setText(bean.getBmnumber()+"");

        // The listener is replaced on every bind, so a recycled row opens the publisher of the job
        // it now shows.
        image_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, AttentionUser2Activity.class);
                // The publisher's user id is sent as text under the key listId.
                i.putExtra("listId", bean.getReleaseuserid()+"");
                context.startActivity(i);
            }
        });
    }
}
