/*
 * Binds order rows into the item_order_employe layout and turns taps on them into server calls or
 * new screens. onBindItemHolder fills each row from one OrderBean.BodyBean: name, avatar, label,
 * status, total, phone, dates and a location link. It shows up to three action buttons whose
 * labels come from the row's ButtonBean. A tapped label goes to dealSome, which either posts an
 * accept, cancel or delete request or opens the complaint or evaluation screen. After a post
 * returns code 200, the PositionInter callback gets 0 so its owner can react, and an accept also
 * reloads the unread-message counts into SharedPreferences.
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

public class OrderEmployeAdapter extends ListBaseAdapter<OrderBean.BodyBean> {

    private int orderType;
    private Context context;
    /**
     * Owner callback, called with 0 after each accept, delete or cancel that the server answers
     * with code 200.
     */
    private PositionInter inter;
    /**
     * One progress dialog, made in the constructor and shared by all requests; each request shows
     * it before posting and dismisses it in both onSuccess and onError.
     */
    private final MyProgressLoading loadingDialog;


    public OrderEmployeAdapter( Context context,PositionInter inter) {
        super(context);
        this.context = context;
        this.inter=inter;
        loadingDialog = new MyProgressLoading(context, R.style.DialogStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_order_employe;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // The row's data comes from the base adapter's list at the same position, so the list and
        // the displayed rows must stay in step.
        OrderBean.BodyBean bean = getDataList().get(position);
        ImageView image_header = holder.getView(R.id.image_header);
        TextView order_type = holder.getView(R.id.order_type);
        TextView tv_status = holder.getView(R.id.tv_status);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_phone = holder.getView(R.id.tv_phone);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_money = holder.getView(R.id.tv_money);
        TextView tv_location = holder.getView(R.id.tv_location);
        LinearLayout ll_location = holder.getView(R.id.ll_location);
        // The location row appears only when the status text exactly equals "已接受". INVISIBLE
        // rather than GONE keeps its space, so the row's height is the same for every status.
        if (TextUtils.equals(bean.getStatusText(),"已接受")){
            ll_location.setVisibility(View.VISIBLE);
        }else{
            ll_location.setVisibility(View.INVISIBLE);
        }




        //操作
        TextView tvDelete = holder.getView(R.id.tv_delete);
        TextView tvCancel = holder.getView(R.id.tv_cancel);
        TextView tvComment = holder.getView(R.id.tv_comment);
        TextView tvExplain = holder.getView(R.id.tv_explain);
        String remarkName = bean.getRemarkName();
        // TextUtils.isEmpty treats null and "" alike, so a missing remark name falls back to the
        // nickname; either one is shortened by StringUtil.subNameShort before display.
        if (TextUtils.isEmpty(remarkName)) {
            tv_name.setText("下单人:" + StringUtil.subNameShort(bean.getNickname()));
        } else {
            tv_name.setText("下单人:" + StringUtil.subNameShort(remarkName));
        }
        Glide.with(context).load(bean.getHeadurl()).into(image_header);
        order_type.setText("我的接单:" + bean.getLabelname());
        tv_status.setText(bean.getStatusText());

        // The total is prefixed with the currency string resource, so with start date A and a
        // total of 12.5 the text reads the label, the symbol, then 12.5.
        tv_money.setText("合计：" + context.getString(R.string.rmb) + bean.getOrderTotal());
        tv_phone.setText(bean.getPhone_no());
        // Tapping the phone text dials the order's number through CallPhoneUtil; the bean is
        // captured by the listener, so the number is the one bound at bind time.
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallPhoneUtil.call(context, bean.getPhone_no());
            }
        });
        // With no start time only the date range is shown, e.g. dates A and B give "下单时间：A~B".
        // Otherwise five spaces and the time range follow, as in "A~B     S~E".
        if (TextUtils.isEmpty(bean.getStarttime()))
            tv_time.setText("下单时间：" + bean.getStartdate() + "~" + bean.getEnddate());
        else
            tv_time.setText("下单时间：" + bean.getStartdate() + "~" + bean.getEnddate() + "     " + bean.getStarttime() + "~" + bean.getEndtime());
        //点击位置，按经纬度打开地图
        tv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Boxed Doubles let a missing coordinate stay null. Because both parses share one
                // try block, a bad latitude also leaves the longitude null, since the second parse
                // never runs.
                Double lat=null;
                Double lon=null;
                try {
                    if (!TextUtils.isEmpty(bean.getLat()))
                        lat = Double.parseDouble(bean.getLat());
                    if (!TextUtils.isEmpty(bean.getLongX()))
                        lon = Double.parseDouble(bean.getLongX());
                }catch (Exception e){
                    e.printStackTrace();
                }
                // MapActivity is started even when either coordinate is null; the extras are put
                // as boxed Double values that may be null.
                Intent intent = new Intent(context, MapActivity.class);
                intent.putExtra("lon", lon);
                intent.putExtra("lat", lat);
                context.startActivity(intent);
            }
        });

        //处理按钮显示
        OrderBean.BodyBean.ButtonBean buttonBean = bean.getButton();
        // Each of the three slots follows the same rule: an empty or null label hides the button
        // with GONE, otherwise the label becomes its text. This means a clicked button always has
        // a non-empty label. getButton() must not return null here.
        if (TextUtils.isEmpty(buttonBean.getBtn1())) {
            tvCancel.setVisibility(View.GONE);

        } else {
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setText(buttonBean.getBtn1());

        }
        if (TextUtils.isEmpty(buttonBean.getBtn2())) {
            tvComment.setVisibility(View.GONE);

        } else {
            tvComment.setVisibility(View.VISIBLE);
            tvComment.setText(buttonBean.getBtn2());

        }
        if (TextUtils.isEmpty(buttonBean.getBtn3())) {
            tvExplain.setVisibility(View.GONE);

        } else {
            tvExplain.setVisibility(View.VISIBLE);
            tvExplain.setText(buttonBean.getBtn3());
        }
        // The listeners read the label again at click time and pass it, not the view text, to
        // dealSome, so the action is chosen by the server-supplied label.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealSome(buttonBean.getBtn1(), bean);
            }
        });
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealSome(buttonBean.getBtn2(), bean);
            }
        });
        tvExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealSome(buttonBean.getBtn3(), bean);
            }
        });
    }

    /**
     * Routes a button label to its action by matching the trimmed text. A label that matches no
     * case does nothing. The complaint intent is built up front and reused by both the reject and
     * complaint cases, which differ only in their "name" and "status" extras ("1" for reject, "2"
     * for complaint). Order ids are sent as strings by appending "".
     */
    private void dealSome(String btnName, OrderBean.BodyBean bean) {
        Intent intent = new Intent(context, ComplaintActivity.class);
        switch (btnName.trim()) {
            case "删除订单":
                deleteOrder(bean.getOrderid());
                break;
            case "取消订单":
                cancleOrder(bean.getOrderid());
                break;
            case "拒绝订单":
                intent.putExtra("id", bean.getOrderid() + "");
                intent.putExtra("name", "拒绝订单");
                intent.putExtra("status", "1");
                context.startActivity(intent);
                break;
            case "接受订单":
                acceptOrder(bean.getOrderid());
                break;
            case "评价":
                // The evaluation screen gets the order id as a string and the fixed type "2".
                Intent intent1 = new Intent(context, EvaluateActivity.class);
                intent1.putExtra("id", bean.getOrderid() + "");
                intent1.putExtra("type", "2");
                context.startActivity(intent1);
                break;
            case "投诉":
                intent.putExtra("id", bean.getOrderid() + "");
                intent.putExtra("name", "投诉");
                intent.putExtra("status", "2");
                context.startActivity(intent);
                break;


        }


    }

    //接受订单
    private void acceptOrder(int orderid) {
        // Shows the shared dialog, then posts the order id. On success the reply is parsed into a
        // BaseBean. Code 200 notifies the owner and refreshes the unread counts, and any parsed
        // reply's result text is toasted whether or not it succeeded. A null parse shows nothing,
        // and a network error toasts the bad_net string.
        loadingDialog.show();
        OkgoUtil.post("https://www.server.example/index.php/AcceptOrder", context)
                .params("orderid", orderid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        BaseBean parentBean = DealResult.getInstance().dealDatas(context, response, new TypeToken<BaseBean>() {
                        }.getType());
                        if (parentBean != null) {
                            // Only code 200 counts as success; other codes still reach the toast
                            // below with the server's own message.
                            if (parentBean.getCode() == 200) {
                                inter.callBack(0);
                                getUnReadMsg();
                            }
                            ToastUtils.toastForShort(context, parentBean.getResult());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        loadingDialog.dismiss();
                        super.onError(response);
                        ToastUtils.toastForShort(context, context.getString(R.string.bad_net));
                    }
                });
    }

    /**
     * 删除订单
     */
    private void deleteOrder(int orderid) {
        // Posts the order id with orderType 2; the reply handling matches acceptOrder, except that
        // no unread-count refresh follows a success.
        loadingDialog.show();
        OkgoUtil.post("https://www.server.example/index.php/DeleteOrder", context)
                .params("orderid", orderid)
                .params("orderType", 2)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        BaseBean parentBean = DealResult.getInstance().dealDatas(context, response, new TypeToken<BaseBean>() {
                        }.getType());
                        if (parentBean != null) {
                            if (parentBean.getCode() == 200) {
                                inter.callBack(0);
                            }
                            ToastUtils.toastForShort(context, parentBean.getResult());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Here the base onError runs before the dialog is dismissed; the user sees
                        // the same outcome either way, the dialog closing and the bad_net toast.
                        super.onError(response);
                        loadingDialog.dismiss();
                        ToastUtils.toastForShort(context, context.getString(R.string.bad_net));
                    }
                });

    }

    /**
     * 取消订单
     */
    private void cancleOrder(int orderid) {
        // Same request shape as deleteOrder, with orderid and orderType 2, sent to the cancel
        // endpoint; a 200 reply only notifies the owner.
        loadingDialog.show();
        OkgoUtil.post("https://www.server.example/index.php/CancelOrder", context)
                .params("orderid", orderid)
                .params("orderType", 2)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        BaseBean parentBean = DealResult.getInstance().dealDatas(context, response, new TypeToken<BaseBean>() {
                        }.getType());
                        if (parentBean != null) {
                            if (parentBean.getCode() == 200) {
                                inter.callBack(0);
                            }

                            // The server's result text is toasted for every parsed reply, so a
                            // refused cancel still shows the server's reason.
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
     * 获取消息未读条数
     */
    private void getUnReadMsg() {
        // Posts with no parameters and, on code 200, saves the five unread counts from the reply
        // body into SharedPreferences under the Constant MSG_ keys, so other screens can read them
        // without a new request. Nothing is stored on other codes or a failed parse.
        OkgoUtil.post("https://www.server.example/index.php/GetUserUnread", context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        UnReadBean parentBean = DealResult.getInstance().dealDatas(context, response, new TypeToken<UnReadBean>() {
                        }.getType());
                        if (parentBean != null) {
                            if (parentBean.getCode() == 200) {
                                //各类未读消息数
                                UnReadBean.BodyBean bean = parentBean.getBody();
                                int orderNum = bean.getOrdernum();
                                int sysNum = bean.getSysnum();
                                int tradenum = bean.getTradenum();
                                int gyNum = bean.getGynum();
                                int spNum = bean.getSpnum();
                                // Each count goes to its own key: ordernum to MSG_O, sysnum to
                                // MSG_S, tradenum to MSG_T, spnum to MSG_SP and gynum to MSG_GY.
                                // getBody() must not be null for a 200 reply.
                                SPUtils.put(context, Constant.MSG_O, orderNum);
                                SPUtils.put(context, Constant.MSG_S, sysNum);
                                SPUtils.put(context, Constant.MSG_T, tradenum);
                                SPUtils.put(context, Constant.MSG_SP, spNum);
                                SPUtils.put(context, Constant.MSG_GY, gyNum);

                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A network failure here shows the same bad_net toast as the order
                        // actions, even though the accept itself has already succeeded.
                        loadingDialog.dismiss();
                        super.onError(response);
                        ToastUtils.toastForShort(context, context.getString(R.string.bad_net));
                    }
                });
    }


}
