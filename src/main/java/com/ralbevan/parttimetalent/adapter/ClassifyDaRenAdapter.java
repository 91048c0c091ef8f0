/*
 * Binds the talent list for one category into a multi-type list. Rows whose type is not 2 are
 * filled in item_attention with name, avatar, online status, range, score, price and optional age,
 * height, weight and education tags, and divider rows are left as inflated. The constructor fixes
 * the category label shown on every row and reads the signed-in user's id once from SPUtils. Click
 * targets depend on adapter position: position 0 sends its name and info areas to
 * OrderReceActivity, and every other row sends them to AttentionUserClassifyActivity with the
 * row's listId as a string extra.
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
import com.ralbevan.parttimetalent.bean.DaRenBean;
import com.ralbevan.parttimetalent.ui.AttentionUser2Activity;
import com.ralbevan.parttimetalent.ui.AttentionUserClassifyActivity;
import com.ralbevan.parttimetalent.ui.OrderReceActivity;
import com.ralbevan.parttimetalent.utils.SPUtils;
import com.ralbevan.parttimetalent.utils.StringUtil;

public class ClassifyDaRenAdapter extends BaseMultiAdapter<DaRenBean.BodyBean> {

    /**
     * Used for Glide loads, color lookups and every startActivity call made by the click
     * listeners.
     */
    private Context context;
    private String classLabelName;
    /**
     * The signed-in user's id, or 0 when SPUtils has nothing stored; it is compared with each
     * row's listid to decide whether tv_setting shows.
     */
    private int userId = 0;

    public ClassifyDaRenAdapter(Context context, String labelName) {
        super(context);
        addItemType(1, R.layout.item_attention);
        addItemType(2, R.layout.item_diver);
        classLabelName = labelName;
        this.context = context;
        // The cast requires the stored value to be an Integer. The default 0 matches a row only if
        // that row's listid is also 0.
        userId = (Integer) SPUtils.get(context, "userId", 0);
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        final DaRenBean.BodyBean daRenBean = getDataList().get(position);
        int type = daRenBean.getType();
        if (type != 2) {
            bindDaren(daRenBean, holder, position);
        }
    }

    /**
     * Sets each shown field and the click listeners on every bind, with visibility set in both
     * branches, so a recycled holder does not keep values or targets from its previous item.
     */
    private void bindDaren(final DaRenBean.BodyBean bean, SuperViewHolder holder, final int position) {
        ImageView imageHeader = holder.getView(R.id.iamge_header);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvStatus = holder.getView(R.id.tv_status);
        TextView tvAddress = holder.getView(R.id.tv_address);
        TextView tv_setting = holder.getView(R.id.tv_setting);
        TextView tvServer = holder.getView(R.id.tv_server);
        TextView tvGrade = holder.getView(R.id.tv_grade);
        TextView tvPrice = holder.getView(R.id.tv_price);
        TextView tvConfirm = holder.getView(R.id.tv_confirm);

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

        String remarkName = bean.getRemarkName();
        // The remark name takes priority over the nickname, and whichever is chosen passes through
        // StringUtil.subName before display.
        if (TextUtils.isEmpty(remarkName)) {
            tvName.setText(StringUtil.subName(bean.getNickname()));
        } else {
            tvName.setText(StringUtil.subName(remarkName));
        }

        // logopro shows while the avatar loads and stays if the load fails.
        Glide.with(context).load(bean.getHeadurl())
                .apply(new RequestOptions().error(R.mipmap.logopro).placeholder(R.mipmap.logopro))
                .into(imageHeader);

        // The current user's own row shows tv_setting; every other row hides it.
        if (userId == bean.getListid()) {  //本人就是设置，不是本人不可以设置
            tv_setting.setVisibility(View.VISIBLE);
        } else {
            tv_setting.setVisibility(View.GONE);
        }
        int online = bean.getOnline();
        // Only online == 1 counts as online and uses the accent color. Any other value, including
        // 0, shows the invisible, not-taking-orders label in the third text color.
        if (online == 1) {
            tvStatus.setText("(在线   可接单)");
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        } else {
            tvStatus.setText("(隐身   不可接单)");
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color.third_textcolor));
        }
        tvAddress.setText(bean.getRange());
        String labelName = bean.getLabelname();
        // labelName is read but unused; every row shows the constructor's classLabelName.
        tvServer.setText(classLabelName);
        // The score gets the suffix 分, so a score of 5 shows as 5分.
        tvGrade.setText(bean.getScore() + "分");
        tvPrice.setText(bean.getPricestart());

        //年龄
        final DaRenBean.BodyBean.AgeBean ageBean = bean.getAge();
        // The age tag hides on an empty value. Otherwise, corlor 1 gives the colorPrimary
        // background with icon_nansheng, and any other corlor gives label_pink with icon_nvsheng.
        if (TextUtils.isEmpty(ageBean.getValue())) {
            llAge.setVisibility(View.GONE);
        } else {
            llAge.setVisibility(View.VISIBLE);
            tvAge.setText(ageBean.getValue());
            if (ageBean.getCorlor() == 1) {
                llAge.setBackgroundColor(ContextCompat.getColor(
                        context, R.color.colorPrimary));
                imageAge.setBackgroundResource(R.mipmap.icon_nansheng);
            } else {
                llAge.setBackgroundColor(ContextCompat.getColor(
                        context, R.color.label_pink));
                imageAge.setBackgroundResource(R.mipmap.icon_nvsheng);
            }
        }

        //身高
        final DaRenBean.BodyBean.HeightBean heightBean = bean.getHeight();
        // Height, weight and education each hide on an empty value and set visibility both ways. A
        // height of 170 shows as 170cm and a weight of 55 as 55kg.
        if (TextUtils.isEmpty(heightBean.getValue())) {
            tvHeight.setVisibility(View.GONE);
        } else {
            tvHeight.setVisibility(View.VISIBLE);
            tvHeight.setText(heightBean.getValue() + "cm");
        }

        //体重
        final DaRenBean.BodyBean.WeightBean weightBean = bean.getWeight();
        if (TextUtils.isEmpty(weightBean.getValue())) {
            tvWeight.setVisibility(View.GONE);
        } else {
            tvWeight.setVisibility(View.VISIBLE);
            tvWeight.setText(weightBean.getValue() + "kg");
        }

        //学历
        final DaRenBean.BodyBean.EducationBean educationBean = bean.getEducation();
        if (TextUtils.isEmpty(educationBean.getValue())) {
            tvEducation.setVisibility(View.GONE);
        } else {
            tvEducation.setVisibility(View.VISIBLE);
            tvEducation.setText(educationBean.getValue());
        }

        //认证
        final DaRenBean.BodyBean.AuthnameBean authnameBean = bean.getAuthname();
        // The certification label hides only when corlor is 66 and shows for every other value.
        if (authnameBean.getCorlor() == 66) {
            tvAuthname.setVisibility(View.GONE);
        } else {
            tvAuthname.setVisibility(View.VISIBLE);
        }
        // The avatar opens AttentionUser2Activity for every row, passing listid as a string, so
        // listid 42 becomes "42".
        imageHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, AttentionUser2Activity.class);
                i.putExtra("listId", bean.getListid()  + "");
                context.startActivity(i);
            }
        });


        // The branch is keyed on adapter position, not on the user id. bindDaren is never called
        // for a divider, so if position 0 holds a divider, no row gets the OrderReceActivity
        // targets.
        if (position != 0) {
        // One Intent is built per bind and shared by the four listeners below. It is effectively
        // final, so the anonymous classes can capture it.
        Intent i = new Intent(context, AttentionUserClassifyActivity.class);
        i.putExtra("listId", bean.getListid() + "");
        rl_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(i);
            }
        });
        ll_user_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(i);

            }
        });
        tvServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(i);
            }
        });
        rl_grade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(i);
            }
        });
        }else{
            // At position 0, the name and info areas open OrderReceActivity with no extras, while
            // the server and grade areas build their listId Intent at click time.
            rl_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context,OrderReceActivity.class));
                }
            });
            ll_user_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context,OrderReceActivity.class));
                }
            });
            tvServer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, AttentionUserClassifyActivity.class);
                    i.putExtra("listId", bean.getListid() + "");
                    context.startActivity(i);
                }
            });
            rl_grade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, AttentionUserClassifyActivity.class);
                    i.putExtra("listId", bean.getListid() + "");
                    context.startActivity(i);
                }
            });
        }

    }


}
