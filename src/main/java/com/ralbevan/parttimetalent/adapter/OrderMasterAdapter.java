/*
 * Binds each order into a row with header image, label, status, part-timer name, phone, date and
 * time span and total; tapping the phone dials it and tapping the location opens a map. Up to
 * three action buttons take their labels from the order's button data, and a tap passes that label
 * to dealSome, which either opens a complaint or evaluation screen or posts an accept, cancel or
 * delete request. Each request shows the shared loading dialog and dismisses it on reply. It then
 * toasts the server's result text and, on code 200, calls the PositionInter with 0; a successful
 * accept also fetches unread counts into preferences.
 */
package com.ralbevan.parttimetalent.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.bean.BaseBean;
import com.ralbevan.parttimetalent.bean.OrderBean;
import com.ralbevan.parttimetalent.bean.UnReadBean;
import com.ralbevan.parttimetalent.comm.Constant;
import com.ralbevan.parttimetalent.inter.PositionInter;
import com.ralbevan.parttimetalent.ui.ComplaintActivity;
import com.ralbevan.parttimetalent.ui.EvaluateActivity;
import com.ralbevan.parttimetalent.ui.MapActivity;
import com.ralbevan.parttimetalent.utils.CallPhoneUtil;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.SPUtils;
import com.ralbevan.parttimetalent.utils.StringUtil;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.ralbevan.parttimetalent.views.MyProgressLoading;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public class OrderMasterAdapter extends ListBaseAdapter<OrderBean.BodyBean> {

    private Context context;
    /**
     * Receives callBack(0) after any accept, cancel or delete whose reply has code 200.
     */
    private PositionInter inter;
    /**
     * One dialog serves every request: each request method shows it before posting, and its
     * callbacks dismiss it on success or error.
     */
    private final MyProgressLoading loadingDialog;

    public OrderMasterAdapter(Context context,PositionInter inter) {
        super(context);
        this.context = context;
        this.inter = inter;
        loadingDialog = new MyProgressLoading(context, R.style.DialogStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_order_master;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Rows are recycled, so every view below is rebound from this bean, including its click
        // listeners.
        OrderBean.BodyBean bean = getDataList().get(position);
        ImageView image_header = holder.getView(R.id.image_header);
        TextView order_type = holder.getView(R.id.order_type);
        LinearLayout ll_location = holder.getView(R.id.ll_location);
        TextView tv_status = holder.getView(R.id.tv_status);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_phone = holder.getView(R.id.tv_phone);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_money = holder.getView(R.id.tv_money);
        TextView tv_location = holder.getView(R.id.tv_location);
        //按钮
        TextView tvDelete = holder.getView(R.id.tv_delete);
        TextView tvCancel = holder.getView(R.id.tv_cancel);
        TextView tvComment = holder.getView(R.id.tv_comment);
        TextView tvExplain = holder.getView(R.id.tv_explain);
        // The location row shows only when the status text is exactly 已接受; INVISIBLE rather than
        // GONE keeps its space reserved in the other rows.
        if (TextUtils.equals(bean.getStatusText(),"已接受")){
            ll_location.setVisibility(View.VISIBLE);
        }else ll_location.setVisibility(View.INVISIBLE);
        Glide.with(context).load(bean.getHeadurl()).into(image_header);
        order_type.setText("我的消费:"+bean.getLabelname());
        tv_status.setText(bean.getStatusText());
        String remarkName = bean.getRemarkName();
        // The total reads 合计：, then the rmb string resource, then the amount, so a total of 120
        // shows those three parts in that order.
        tv_money.setText("合计："+context.getString(R.string.rmb)+bean.getOrderTotal()+"");
        // A non-empty remark name wins over the nickname, and either one is shortened by
        // StringUtil.subNameShort before the 兼职人: prefix is added.
        if (TextUtils.isEmpty(remarkName)){
            tv_name.setText("兼职人:" + StringUtil.subNameShort(bean.getNickname()));
        }else {
            tv_name.setText("兼职人:" + StringUtil.subNameShort(remarkName));
        }

        tv_phone.setText(bean.getPhone_no());
        // A fresh listener on each bind replaces the one from the row's earlier order, so a
        // recycled row dials the number of the order it now shows.
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallPhoneUtil.call(context,bean.getPhone_no());
            }
        });
        // Without a start time only the date span is shown; with one, the time span follows after
        // five spaces, e.g. startdate A, enddate B, starttime C and endtime D give 兼职时间：A~B
        // C~D.
        if (TextUtils.isEmpty(bean.getStarttime())){
            tv_time.setText("兼职时间：" + bean.getStartdate() + "~" + bean.getEnddate());
        }else {
            tv_time.setText("兼职时间：" + bean.getStartdate() +
                    "~" + bean.getEnddate() + "     " + bean.getStarttime() + "~" + bean.getEndtime());
        }

        tv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coordinates are boxed Doubles, so an empty field reaches MapActivity as a null
                // extra. A parse failure is caught and logged, and a failure on lat also skips
                // parsing lon, so both go out as null while the map still opens.
                Double lon = null,lat = null;
                try {
                    if (!TextUtils.isEmpty(bean.getLat())) {
                        lat = Double.parseDouble(bean.getLat());
                    }
                    if (!TextUtils.isEmpty(bean.getLongX())){
                        lon = Double.parseDouble(bean.getLongX());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent i = new Intent(context, MapActivity.class);
                i.putExtra("lon",lon);
                i.putExtra("lat",lat);
                i.putExtra("headurl",bean.getHeadurl());
                context.startActivity(i);
            }
        });
        //处理按钮
        final OrderBean.BodyBean.ButtonBean buttonBean = bean.getButton();
        if (TextUtils.isEmpty(buttonBean.getBtn1())){
            tvCancel.setVisibility(View.GONE);
        }else {
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setText(buttonBean.getBtn1());
        }
        if (TextUtils.isEmpty(buttonBean.getBtn2())){
            tvComment.setVisibility(View.GONE);
        }else {
            tvComment.setVisibility(View.VISIBLE);
            tvComment.setText(buttonBean.getBtn2());
        }
        if (TextUtils.isEmpty(buttonBean.getBtn3())){
            tvExplain.setVisibility(View.GONE);
        }else {
            tvExplain.setVisibility(View.VISIBLE);
            tvExplain.setText(buttonBean.getBtn3());
        }
        // What a button does is decided by its label text in dealSome, not by its slot, so the
        // same label acts the same in any of the three buttons.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //处理按钮
                dealSome(buttonBean.getBtn1(),bean);
            }
        });
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //处理按钮
                dealSome(buttonBean.getBtn2(),bean);
            }
        });
        tvExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //处理按钮
                dealSome(buttonBean.getBtn3(),bean);
            }
        });
    }

    /**
     * Matches the trimmed label against six fixed texts, and any other label does nothing. Reject
     * and complaint both open ComplaintActivity with the order id as text, the label as name and
     * status 1 or 2. Evaluate opens EvaluateActivity with type 1, and accept, cancel and delete
     * post straight to the server with no further screen.
     */
    private void dealSome(String btnName, OrderBean.BodyBean bean) {
        Intent i = new Intent(context, ComplaintActivity.class);
        switch (btnName.trim()){
            case "拒绝订单":
                i.putExtra("id",bean.getOrderid()+"");
                i.putExtra("name","拒绝订单");
                i.putExtra("status","1");
                context.startActivity(i);
                break;
            case "投诉":
                i.putExtra("id",bean.getOrderid()+"");
                i.putExtra("name","投诉");
                i.putExtra("status","2");
                context.startActivity(i);
                break;
            case "接受订单":
                acceptOrder(bean.getOrderid());
                break;
            case "评价":
                Intent intent = new Intent(context, EvaluateActivity.class);
                intent.putExtra("id",bean.getOrderid()+"");
                intent.putExtra("type","1");
                context.startActivity(intent);
                break;
            case "取消订单":
                cancleOrder(bean.getOrderid());
                break;
            case "删除订单":
                deleteOrder(bean.getOrderid());
                break;
        }
    }

    /**
     * Posts the order id to the accept endpoint. On code 200 it notifies the host and then
     * refreshes unread counts, and any parsed reply, success or not, ends in a toast of its result
     * text.
     */
    private void acceptOrder(int orderid) {
        loadingDialog.show();
        OkgoUtil.post("https://www.service.example/index.php/AcceptOrder", context).params("orderid", orderid).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                loadingDialog.dismiss();
                BaseBean parentBean = DealResult.getInstance().dealDatas(context, response, new TypeToken<BaseBean>() {
                }.getType());
                // A null from dealDatas ends the callback with no toast of its own.
                if (parentBean != null) {
                    if (parentBean.getCode() == 200){
                        // The host is notified before the unread fetch starts, so it does not wait
                        // on that second request.
                        inter.callBack(0);
                        //请求未读消息
                        getUnReadMsg();
                    }
                    ToastUtils.toastForShort(context, parentBean.getResult());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                loadingDialog.dismiss();
                // Network failures show the bad_net string instead of a server message.
                ToastUtils.toastForShort(context, context.getString(R.string.bad_net));
            }
        });
    }

    /**
     * Follows the same flow as acceptOrder, but against the delete endpoint, with orderType 1
     * added and no unread refresh afterwards.
     */
    private void deleteOrder(int orderid) {
        loadingDialog.show();
        OkgoUtil.post("https://www.service.example/index.php/DeleteOrder", context).params("orderid", orderid).params("orderType",1).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                loadingDialog.dismiss();
                BaseBean parentBean = DealResult.getInstance().dealDatas(context, response, new TypeToken<BaseBean>() {
                }.getType());
                if (parentBean != null) {
                    if (parentBean.getCode() == 200){
                        inter.callBack(0);
                    }
                    ToastUtils.toastForShort(context, parentBean.getResult());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                loadingDialog.dismiss();
                ToastUtils.toastForShort(context, context.getString(R.string.bad_net));
            }
        });
    }

    /**
     * Follows the same flow as deleteOrder, against the cancel endpoint and also sending orderType
     * 1.
     */
    private void cancleOrder(int orderid) {
        loadingDialog.show();
        OkgoUtil.post("https://www.service.example/index.php/CancelOrder", context).params("orderid", orderid).params("orderType",1).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                loadingDialog.dismiss();
                BaseBean parentBean = DealResult.getInstance().dealDatas(context, response, new TypeToken<BaseBean>() {
                }.getType());
                if (parentBean != null) {
                    if (parentBean.getCode() == 200){
                        inter.callBack(0);
                    }
                    ToastUtils.toastForShort(context, parentBean.getResult());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                loadingDialog.dismiss();
                ToastUtils.toastForShort(context, context.getString(R.string.bad_net));
            }
        });
    }

    //请求未读消息
    private void getUnReadMsg(){
        // Called only after a successful accept; it posts without parameters and never shows the
        // loading dialog itself.
        OkgoUtil.post("https://www.service.example/index.php/GetUserUnread", context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        UnReadBean parentBean = DealResult.getInstance().dealDatas(context, response, new TypeToken<UnReadBean>() {
                        }.getType());
                        if (parentBean != null) {
                            if (parentBean.getCode() == 200) {
                                UnReadBean.BodyBean bean = parentBean.getBody();
                                // The five counts in the body are saved under five separate
                                // Constant keys, replacing earlier values; nothing is stored
                                // unless the reply's code is 200.
                                int orderNum = bean.getOrdernum();
                                int sysNum = bean.getSysnum();
                                int tradeNum = bean.getTradenum();
                                int gyNum = bean.getGynum();
                                int spNum = bean.getSpnum();
                                SPUtils.put(context, Constant.MSG_O,orderNum);
                                SPUtils.put(context,Constant.MSG_S,sysNum);
                                SPUtils.put(context,Constant.MSG_T,tradeNum);
                                SPUtils.put(context,Constant.MSG_SP,spNum);
                                SPUtils.put(context,Constant.MSG_GY,gyNum);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed unread fetch still toasts bad_net, even though the accept
                        // before it succeeded.
                        loadingDialog.dismiss();
                        super.onError(response);
                        ToastUtils.toastForShort(context, context.getString(R.string.bad_net));
                    }
                });
    }
}
