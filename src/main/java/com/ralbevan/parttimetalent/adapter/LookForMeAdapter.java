/*
 * Binds the list of users who viewed the current user's profile, where each row is either one
 * user's card or a bare divider (item type 2). onBindItemHolder takes the row's bean from the base
 * adapter's data list and passes non-divider rows to bindDaren. bindDaren fills the text, badges
 * and avatar from the bean and sets the click targets. Which screens those clicks open depends on
 * comparing the row's list id with the userId kept in SPUtils.
 */
package com.ralbevan.parttimetalent.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.bean.LookForMeBean;
import com.ralbevan.parttimetalent.ui.AttentionUser2Activity;
import com.ralbevan.parttimetalent.ui.AttentionUserClassifyActivity;
import com.ralbevan.parttimetalent.ui.OrderReceActivity;
import com.ralbevan.parttimetalent.utils.SPUtils;
import com.ralbevan.parttimetalent.utils.StringUtil;

public class LookForMeAdapter extends BaseMultiAdapter<LookForMeBean.BodyBean> {
    private Context context;

    /**
     * Type 1 maps to the card layout and type 2 to the divider layout. The context is kept for
     * Glide, colour lookups and starting activities.
     */
    public LookForMeAdapter(Context context) {
        super(context);
        addItemType(1, R.layout.item_look_for_me);
        addItemType(2, R.layout.item_diver);
        this.context = context;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        LookForMeBean.BodyBean bean = getDataList().get(position);
        // Divider rows have no views to fill, so only rows of other types reach bindDaren.
        if (bean.getItemType() != 2) {
            bindDaren(bean, holder, position);
        }
    }

    /**
     * Every branch below sets visibility, text or a listener explicitly, so a recycled holder
     * keeps nothing from the row it showed before. The bean is final because the click listeners
     * read its list id when clicked.
     */
    private void bindDaren(final LookForMeBean.BodyBean bean, SuperViewHolder holder, final int position) {
        ImageView imageHeader = holder.getView(R.id.iamge_header);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvStatus = holder.getView(R.id.tv_status);
        TextView tvAddress = holder.getView(R.id.tv_address);
        TextView tvSetting = holder.getView(R.id.tv_setting);
        TextView tvServer = holder.getView(R.id.tv_server);
        TextView tvGrade = holder.getView(R.id.tv_grade);
        TextView tvPrice = holder.getView(R.id.tv_price);
        TextView tvConfirm = holder.getView(R.id.tv_confirm);
        TextView tv_distance = holder.getView(R.id.tv_distance);
        RelativeLayout rl_grade = holder.getView(R.id.rl_grade);
        LinearLayout ll_user_info = holder.getView(R.id.ll_user_info);
        RelativeLayout rl_name = holder.getView(R.id.rl_name);

        TextView tvAge = holder.getView(R.id.tv_age);
        ImageView imageAge = holder.getView(R.id.image_age);
        LinearLayout llAge = holder.getView(R.id.ll_age);
        TextView tvHeight = holder.getView(R.id.tv_height);
        TextView tvWeight = holder.getView(R.id.tv_weight);
        TextView tvEducation = holder.getView(R.id.tv_education);
        TextView tvCertificate = holder.getView(R.id.tv_certificate);
        TextView tvAuthname = holder.getView(R.id.tv_authname);
        TextView tv_last_time = holder.getView(R.id.tv_last_time);

        // A non-empty remark name takes priority over the nickname, and either one goes through
        // StringUtil.subName before display.
        String remarkName = bean.getRemarkName();
        if (TextUtils.isEmpty(remarkName)) {
            tvName.setText(StringUtil.subName(bean.getNickname()));
        } else {
            tvName.setText(StringUtil.subName(remarkName));
        }

        // Glide shows logopro both while loading and when the head URL fails to load.
        Glide.with(context).load(bean.getHeadurl()).apply(new RequestOptions().error(R.mipmap.logopro).
                placeholder(R.mipmap.logopro)).into(imageHeader);
        int online = bean.getOnline();

        // Only online == 1 counts as online: it shows the last-time view and the accent colour.
        // Any other value hides the last-time view and shows the "hidden, cannot take orders" text
        // in grey.
        if (online == 1) {
            tv_last_time.setVisibility(View.VISIBLE);
            tvStatus.setText("(在线   可接单)");
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        } else {
            tv_last_time.setVisibility(View.GONE);
            tvStatus.setText("(隐身   不可接单)");
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color.third_textcolor));
        }
        tvAddress.setText(bean.getRange());
        tvServer.setText(bean.getLabelname());
        // The score is joined to the 分 suffix, so 4.5 becomes 4.5分. The space-time description is
        // followed by 看过我 in the same way.
        tvGrade.setText(bean.getScore() + "分");
        tvPrice.setText(bean.getPricestart());//价格
        tv_distance.setText(bean.getSpace_time_desc() + "看过我");  //时间

        //1.年龄
        LookForMeBean.BodyBean.AgeBean ageBean = bean.getAge();
        // getAge must not return null, since its value is read directly. An empty value hides the
        // whole age pill, so a recycled row never shows the previous user's age.
        if (TextUtils.isEmpty(ageBean.getValue())) {
            llAge.setVisibility(View.GONE);
        } else {
            llAge.setVisibility(View.VISIBLE);
            tvAge.setText(ageBean.getValue());
            // A colour code of 1 selects the colorPrimary background with icon_nansheng, and every
            // other code selects label_pink with icon_nvsheng.
            if (ageBean.getCorlor() == 1) {
                llAge.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                imageAge.setBackgroundResource(R.mipmap.icon_nansheng);
            } else {
                llAge.setBackgroundColor(ContextCompat.getColor(context, R.color.label_pink));
                imageAge.setBackgroundResource(R.mipmap.icon_nvsheng);
            }
        }

        //2.身高
        LookForMeBean.BodyBean.HeightBean heightBean = bean.getHeight();
        // The height gets a unit suffix, so 175 becomes 175cm; an empty value hides the view.
        if (TextUtils.isEmpty(heightBean.getValue())) {
            tvHeight.setVisibility(View.GONE);
        } else {
            tvHeight.setVisibility(View.VISIBLE);
            tvHeight.setText(heightBean.getValue() + "cm");
        }

        // 3.体重(weight)
        LookForMeBean.BodyBean.WeightBean weightBean = bean.getWeight();
        // The weight follows the same rule, so 60 becomes 60kg.
        if (TextUtils.isEmpty(weightBean.getValue())) {
            tvWeight.setVisibility(View.GONE);
        } else {
            tvWeight.setVisibility(View.VISIBLE);
            tvWeight.setText(weightBean.getValue() + "kg");
        }
        // 4.学历(education)
        LookForMeBean.BodyBean.EducationBean educationBean = bean.getEducation();
        if (TextUtils.isEmpty(educationBean.getValue())) {
            tvEducation.setVisibility(View.GONE);
        } else {
            tvEducation.setVisibility(View.VISIBLE);
            tvEducation.setText(educationBean.getValue());
        }
        // 6.认证(authname)
        LookForMeBean.BodyBean.AuthnameBean authnameBean = bean.getAuthname();
        // Unlike the other badges, visibility here follows the colour code rather than the value.
        // A code of 66 hides the badge, and any other code shows the value, even an empty one.
        if (authnameBean.getCorlor() == 66) {
            tvAuthname.setVisibility(View.GONE);
        } else {
            tvAuthname.setVisibility(View.VISIBLE);
            tvAuthname.setText(authnameBean.getValue());
        }

        // The avatar opens AttentionUser2Activity with the list id as a String, for every row
        // including the user's own.
        imageHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, AttentionUser2Activity.class);
                i.putExtra("listId", bean.getListid() + "");
                context.startActivity(i);
            }
        });

        // Rows other than the user's own send all four areas to AttentionUserClassifyActivity
        // through one shared Intent.
        if ((Integer) SPUtils.get(context, "userId", 0) != bean.getListid()) {
            // One Intent is built per bind and shared by all four listeners, so its extras are
            // fixed at bind time.
            final Intent i = new Intent(context, AttentionUserClassifyActivity.class);
            i.putExtra("listId", bean.getListid() + "");
            rl_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(i);
                }
            });
            ll_user_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(i);
                }
            });
            tvServer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(i);
                }
            });
            rl_grade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(i);
                }
            });
        } else {
            // On the user's own row, name and info open OrderReceActivity while service and grade
            // still open the classify screen.
            rl_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // OrderReceActivity is started without any extras.
                    context.startActivity(new Intent(context, OrderReceActivity.class));
                }
            });
            ll_user_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, OrderReceActivity.class));
                }
            });
            tvServer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, AttentionUserClassifyActivity.class);
                    i.putExtra("listId", bean.getListid() + "");
                    context.startActivity(i);
                }
            });
            rl_grade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, AttentionUserClassifyActivity.class);
                    i.putExtra("listId", bean.getListid() + "");
                    context.startActivity(i);
                }
            });
        }
    }
}
