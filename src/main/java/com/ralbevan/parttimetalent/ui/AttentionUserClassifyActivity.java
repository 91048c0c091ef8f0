/*
 * Shows a user profile page for the "listId" extra: a header filled from one server call (profile
 * fields, media banner, follow state) above a list of that user's items loaded by a second call.
 * onCreate binds views, requests the header, builds the list adapter and header view, then builds
 * the overflow popup. onResume and pull-to-refresh rerun both requests through refresh. The header
 * callback fills fields that later click handlers read, such as curruserId, onLine, headUrl,
 * chatName, shareUrl, qrCode and intentRemark, so taps made before it arrives see null or default
 * values. Comparing curruserId with the stored userId decides whether the page is the viewer's
 * own, which changes the visible controls and what header and list taps open.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.adapter.AttentionClassifyAdapter;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.BannerHeadBean;
import com.ralbevan.parttimetalent.bean.BaseBean;
import com.ralbevan.parttimetalent.bean.ClassIntentListBean;
import com.ralbevan.parttimetalent.bean.UserHeadBean;
import com.ralbevan.parttimetalent.comm.Constant;
import com.ralbevan.parttimetalent.interfaces.AttentionFace;
import com.ralbevan.parttimetalent.utils.CallPhoneUtil;
import com.ralbevan.parttimetalent.utils.CustomDialog;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.DialogUtils;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.SPUtils;
import com.ralbevan.parttimetalent.utils.StringUtil;
import com.ralbevan.parttimetalent.utils.ToChatUtil;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.ralbevan.parttimetalent.views.ShareDialog;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.view.CommonHeader;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the Weibo share callbacks only to toast on success or failure; cancel does nothing.
 */
public class AttentionUserClassifyActivity extends BaseActivity implements WbShareCallback {

    @BindView(R.id.image_back)
    ImageView imageBack;
    @BindView(R.id.image_share)
    ImageView imageShare;
    @BindView(R.id.image_edit)
    ImageView imageEdit;
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    /**
     * Overflow menu created once in doShare. popShown records whether it is showing (0 hidden, 1
     * shown), so the share icon can toggle it.
     */
    PopupWindow popWnd;
    private AttentionClassifyAdapter mAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private String listId;
    private WbShareHandler shareHandler;
    private String sssss;
    private int popShown = 0;
    private RxPermissions rxPermissions;
    /**
     * classIntentListBean holds the latest list response, and bodyBeans holds its body, which item
     * clicks read by position.
     */
    ClassIntentListBean classIntentListBean;
    List<ClassIntentListBean.BodyBean> bodyBeans;
    UserHeadBean parentBean;
    /**
     * Id of the profile owner from the header response. It is null until the first successful
     * reply and is always compared with userId as text.
     */
    private String curruserId;
    /**
     * Built in setHeadDatas. It stays null until then, and the popup's remark entry launches it
     * only once it is set.
     */
    private Intent intentRemark;
    private String shareUrl;
    private String qrCode;
    private ImageView imageHeader;
    private TextView tvName;
    private TextView tv_famous;
    private TextView tv_boss;
    private TextView tv_setting;
    private TextView tvId;
    /**
     * Viewer's id from SPUtils, or 0 when none is stored.
     */
    private int userId;
    /**
     * Owner's online flag from the header reply. The default 0 makes visitor item taps show the
     * offline toast until the header loads.
     */
    private int onLine;
    private String trues;
    private String headUrl;
    private LinearLayout llAge;
    private ImageView imageAge;
    private TextView tvAge;
    private TextView tvHeight;
    private TextView tvWeight;
    private TextView tvEducation;
    private TextView tvCertificate;
    private String chatName;
    private ImageView iconVip;
    private TextView tvAttent;
    private TextView tvVisitor;
    private TextView tvAddress;
    private TextView tvGrade;
    private TextView tvStatus;
    private TextView tvSignature;
    private TextView tvMarry;
    private TextView tv_zodiac;
    private TextView tvMajor;
    private TextView tvAuthname;
    private TextView tvPosition;
    private Banner banner_head;
    private TextView tvAutonym;
    private TextView tvRating1;
    private TextView tvRating2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_user_classify);
        ButterKnife.bind(this);
        // listId is sent as "listid" to both endpoints and reused by every reload on this page.
        listId = getIntent().getStringExtra("listId");
        // The cast needs the stored value to be an Integer. The default 0 applies when nothing is
        // stored.
        userId = (int) SPUtils.get(this, "userId", 0);

        // Sending stays disabled until setHeadDatas has run, after curruserId, headUrl and
        // chatName are filled.
        tvSend.setEnabled(false);
        Log.i("打印df详细信息3?/////?:", listId + "      " + userId);
        // The request is asynchronous and its callback runs after onCreate returns, so initView
        // below has already created mAdapter, which the callback uses.
        getHeader(listId);

        initView();
        // Must run before the share icon can be tapped, because the click handler shows popWnd.
        doShare();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after the first onCreate, so on launch the header is requested here
        // as well. Each return to the foreground clears the list and loads it again.
        refresh();


    }

    /**
     * Loads the owner's item list with the loading dialog shown. On code 200 the items are
     * appended and kept in bodyBeans. A non-200 code, an unparsable reply (null from DealResult)
     * or a network error only ends the refresh spinner with the adapter's current count.
     */
    private void getListDatas(String listId) {
        loadingDialog.show();
        OkgoUtil.post("https://www.api-host.example/index.php/DetailsIntentList", this)
                .params("listid", listId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("打印详细信息:", response.body());
                        loadingDialog.dismiss();

                        classIntentListBean = DealResult.getInstance().dealDatas(AttentionUserClassifyActivity.this, response, new TypeToken<ClassIntentListBean>() {
                        }.getType());
                        if (classIntentListBean != null) {
                            if (classIntentListBean.getCode() == 200) {
                                // setListDatas ends the refresh spinner itself, so this path needs
                                // no separate refreshComplete.
                                setListDatas(classIntentListBean.getBody());
                                // bodyBeans must keep the adapter's order, because item clicks
                                // read both lists at the same position.
                                bodyBeans = classIntentListBean.getBody();
                            } else {
                                recyclerView.refreshComplete(mAdapter.getItemCount());
                            }
                        } else {
                            recyclerView.refreshComplete(mAdapter.getItemCount());
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        loadingDialog.dismiss();
                        recyclerView.refreshComplete(mAdapter.getItemCount());
                        super.onError(response);
                        ToastUtils.toastForShort(AttentionUserClassifyActivity.this,getString(R.string.bad_net));
                    }
                });
    }

    /**
     * Appends rather than replaces, so callers must clear the adapter first, as refresh does
     * before requesting.
     */
    private void setListDatas(List<ClassIntentListBean.BodyBean> body) {
        mAdapter.addAll(body);
        recyclerView.refreshComplete(mAdapter.getItemCount());
    }

    /**
     * 设置title和image
     */
    private void getHeader(String listId) {

        // Saved coordinates fall back to fixed defaults when no location is stored, and both are
        // sent as strings. On code 200 the reply stores the owner's id, avatar URL, nickname and
        // online flag, then fills the header. A null parse, another code (which toasts the server
        // message) or a network error leaves sending disabled.
        String longi = (String) SPUtils.get(this, Constant.LOCATION_LON, "116.395645");
        String lat = (String) SPUtils.get(this, Constant.LOCATION_LAT, "39.929985");
        OkgoUtil.post("https://www.api-host.example/index.php/DetailsTop", this)
                .params("listid", listId)
                .params("labelid", "")
                .params("labeltype", "")
                .params("type", "2")
                .params("long", longi)
                .params("lat", lat)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("打印df详细信息2:", response.body() + "?/////?" + listId);
                        parentBean = DealResult.getInstance().dealDatas(AttentionUserClassifyActivity.this, response, new TypeToken<UserHeadBean>() {
                        }.getType());
                        // Every branch here keeps sending disabled; only the last step of
                        // setHeadDatas enables it.
                        if (parentBean == null)
                            tvSend.setEnabled(false);

                        else if (parentBean.getCode() == 200) {
                            curruserId = parentBean.getBody().getCurruserid();
                            headUrl = parentBean.getBody().getHeadurl();
                            chatName = parentBean.getBody().getNickname();
                            onLine = parentBean.getBody().getOnline(); //1上线 0下线
                            SPUtils.get(ctx, "onLine", onLine);
                            mAdapter.setOnline(onLine);
                            tvSend.setEnabled(false);
                            setHeadDatas(parentBean.getBody());
                        } else {
                            ToastUtils.toastForShort(AttentionUserClassifyActivity.this, parentBean.getResult());
                            tvSend.setEnabled(false);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.toastForShort(AttentionUserClassifyActivity.this,getString(R.string.bad_net));
                        tvSend.setEnabled(false);
                    }
                });
    }

    /**
     * Fills the cached header views from one profile body and wires the media banner, so addHeader
     * must already have looked those views up. The owner's page hides the bottom action bar, and a
     * visitor's page hides the settings label and edit icon.
     */
    private void setHeadDatas(UserHeadBean.BodyBean body) {
        int famous = body.getIsmr();
        int boss = body.getIshydl();
        // userId + "" turns the int into text, so 12 becomes "12". A null curruserId never
        // matches, so the page is treated as someone else's.
        if (!TextUtils.equals(curruserId, userId + "")) {
            tv_setting.setVisibility(View.GONE);
            imageEdit.setVisibility(View.GONE);
        } else {
            llBottom.setVisibility(View.GONE);
        }
        shareUrl = body.getShareurl();
        qrCode = body.getQrcode();
        // Only the value 1 changes these badges; any other value leaves each badge's visibility as
        // it already was.
        if (famous == 1) {
            tv_famous.setVisibility(View.VISIBLE);
        }
        if (boss == 1) {
            tv_boss.setVisibility(View.VISIBLE);
        }
        // The popup starts this remark intent with request code 0. onActivityResult reloads the
        // header when it gets result code 5.
        intentRemark = new Intent(this, RemarkNameActivity.class);
        intentRemark.putExtra("id", body.getCurruserid());
        // A value of 1 shows the followed label and anything else shows the follow prompt. After a
        // successful follow, doAttention reloads the header, which updates this text.
        if (body.getIsfollow() == 1) {
            tvAttention.setText("已关注");
        } else {
            tvAttention.setText("关注Ta");
        }

        /******************************** 数据 *************************************/
        List<BannerHeadBean> bannerHeadBeanList = new ArrayList<>();
        // Images are added first, then videos, each as one BannerHeadBean; an empty video URL
        // marks an image slide. For example, two images and one video give three slides: positions
        // 0 and 1 are the images, and position 2 shows the video's cover.
        List<UserHeadBean.BodyBean.ImgBean> images = body.getImg();
        List<UserHeadBean.BodyBean.ViedoBean> videos = body.getViedo();
        if (images != null) {
            for (UserHeadBean.BodyBean.ImgBean imgBean : images) {
                BannerHeadBean bannerHeadBean = new BannerHeadBean();
                bannerHeadBean.setUserimg(imgBean.getUserimg());
                bannerHeadBean.setUserviedo("");
                bannerHeadBeanList.add(bannerHeadBean);
            }
        }
        if (videos != null) {
            for (UserHeadBean.BodyBean.ViedoBean viedoBean : videos) {
                BannerHeadBean bannerHeadBean = new BannerHeadBean();
                bannerHeadBean.setUserimg(viedoBean.getCover());
                bannerHeadBean.setUserviedo(viedoBean.getUserviedo());
                bannerHeadBeanList.add(bannerHeadBean);
            }
        }
        // 设置图片
        banner_head.setImages(bannerHeadBeanList);
        // 设置图片加载器
        banner_head.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The banner hands back the BannerHeadBean objects given to setImages, so each is
                // cast back and its image URL is loaded; for a video slide that URL is the cover.
                String imageUrl = ((BannerHeadBean) path).getUserimg();
                // 通过Glide加载图片
                Glide.with(context).load(imageUrl).into(imageView);
            }
        });
        // 添加监听器
        banner_head.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent i = new Intent();
                // The position indexes the list built above. An image slide opens the image viewer
                // and a video slide opens the player with the video URL, so in the three-slide
                // example position 2 opens the player.
                String video = bannerHeadBeanList.get(position).getUserviedo();
                String img = bannerHeadBeanList.get(position).getUserimg();

                if (TextUtils.isEmpty(video)) {
                    i.putExtra("url", img);
                    i.setClass(AttentionUserClassifyActivity.this, ShowImageActivity.class);
                } else {
                    i.putExtra("url", video);
                    i.setClass(AttentionUserClassifyActivity.this, VideoPaylerActivity.class);
                }
                startActivity(i);
            }
        });
        // 开始调用
        if(!isFinishing()){
            banner_head.start();
        }
        if(!isFinishing()){
            Glide.with(this).load(body.getHeadurl()).into(imageHeader);
        }
        // Numbers become text by concatenation: a score of 4 shows as "4分" and a user number of
        // 1024 as "(1024)".
        tvRating1.setText("" + body.getCreditrating());
        tvRating2.setText("" + body.getAuthlevel());
        tvAttent.setText("关注：" + body.getFollownum());
        tvVisitor.setText("访客：" + body.getVisitornum());
        tvPosition.setText("房产信息：" + body.getJob_position());
        tvName.setText(StringUtil.subName(body.getNickname()));
        tvId.setText("(" + body.getUsernumber() + ")");
        tvAddress.setText(body.getRange());
        tvGrade.setText(body.getScore() + "分");
        // Current status and rate are joined with no separator between them.
        tvStatus.setText(body.getCurrStatus() + body.getMonorate());
        tvSignature.setText(body.getUsersign());


        // The age, height, weight, education, auth name, major, marriage, driver and zodiac
        // objects are read with no null check, so the reply must include each one. An empty value
        // hides the matching view.
        UserHeadBean.BodyBean.AgeBean ageBean = body.getAge();
        if (TextUtils.isEmpty(ageBean.getValue())) {
            llAge.setVisibility(View.GONE);
        } else {
            tvAge.setText(ageBean.getValue());
            // Colour code 1 selects the primary colour and one icon; every other value selects the
            // pink colour and the other icon.
            if (ageBean.getCorlor() == 1) {//男
                llAge.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                imageAge.setBackgroundResource(R.mipmap.icon_nansheng);
            } else {//女
                llAge.setBackgroundColor(ContextCompat.getColor(this, R.color.label_pink));
                imageAge.setBackgroundResource(R.mipmap.icon_nvsheng);
            }
        }

        UserHeadBean.BodyBean.HeightBean heightBean = body.getHeight();
        // Height and weight get unit suffixes, so "170" shows as "170cm". Unlike the age badge,
        // these views are made visible again when a reload brings a value.
        if (TextUtils.isEmpty(heightBean.getValue())) {
            tvHeight.setVisibility(View.GONE);
        } else {
            tvHeight.setVisibility(View.VISIBLE);
            tvHeight.setText(heightBean.getValue() + "cm");
        }

        UserHeadBean.BodyBean.WeightBean weightBean = body.getWeight();
        if (TextUtils.isEmpty(weightBean.getValue())) {
            tvWeight.setVisibility(View.GONE);
        } else {
            tvWeight.setVisibility(View.VISIBLE);
            tvWeight.setText(weightBean.getValue() + "kg");
        }
        UserHeadBean.BodyBean.EducationBean educationBean = body.getEducation();
        if (TextUtils.isEmpty(educationBean.getValue())) {
            tvEducation.setVisibility(View.GONE);
        } else {
            tvEducation.setVisibility(View.VISIBLE);
            tvEducation.setText(educationBean.getValue());
        }
        // Only code 66 hides both the auth name and real-name labels; any other code shows them.
        if (body.getAuthname().getCorlor() == 66) { //未认证
            tvAuthname.setVisibility(View.GONE);
            tvAutonym.setVisibility(View.GONE);
        } else {  //已认证
            tvAuthname.setVisibility(View.VISIBLE);
            tvAutonym.setVisibility(View.VISIBLE);
        }
        UserHeadBean.BodyBean.MajorBean majorBean = body.getMajor();
        if (TextUtils.isEmpty(majorBean.getValue())) {
            tvMajor.setVisibility(View.GONE);
        } else {
            tvMajor.setVisibility(View.VISIBLE);
            tvMajor.setText(majorBean.getValue());
        }

        UserHeadBean.BodyBean.MarriageBean marriageBean = body.getMarriage();
        if (TextUtils.isEmpty(marriageBean.getValue())) {
            tvMarry.setVisibility(View.GONE);
        } else {
            tvMarry.setVisibility(View.VISIBLE);
            tvMarry.setText(marriageBean.getValue());
        }

        UserHeadBean.BodyBean.DriverBean driverBean = body.getDriver();
        if (TextUtils.isEmpty(driverBean.getValue())) {
            tvCertificate.setVisibility(View.GONE);
        } else {
            tvCertificate.setVisibility(View.VISIBLE);
            tvCertificate.setText(driverBean.getValue());
        }

        UserHeadBean.BodyBean.ZodiacBean zodiacBean = body.getZodiac();
        if (TextUtils.isEmpty(zodiacBean.getValue())) {
            tv_zodiac.setVisibility(View.GONE);
        } else {
            tv_zodiac.setVisibility(View.VISIBLE);
            tv_zodiac.setText(zodiacBean.getValue());
        }

        // Enabling comes last, so chat opens only with the owner id, avatar and name that
        // getHeader stored before calling this method.
        tvSend.setEnabled(true);
    }


    /**
     * Requests the header again, then clears the list and notifies the wrapper before fetching, so
     * the new items replace the old ones instead of following them.
     */
    private void refresh() {
        getHeader(listId);
        mAdapter.clear();
        lRecyclerViewAdapter.notifyDataSetChanged();
        getListDatas(listId);

    }


    /**
     * Creates the adapter with an empty list and wraps it in LRecyclerViewAdapter, which supplies
     * the header slot and pull-to-refresh. The header view is attached last.
     */
    private void initView() {
        rxPermissions = new RxPermissions(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AttentionClassifyAdapter(this);
        mAdapter.setDataList(new ArrayList<ClassIntentListBean.BodyBean>());
        lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);

        //设置回调监听
        mAdapter.TextListener(new AttentionFace() {
            @Override
            public void onClice(int position) {
                setDialog();
            }

        });
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.size_1)
                .setColorResource(R.color.bg)
                .build();
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        // Only pull-to-refresh is enabled; the list is never paged, and each refresh reloads it in
        // full.
        recyclerView.setLoadMoreEnabled(false);//关闭加载更多
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // On the owner's own page, a tap on any item opens the label editor. A visitor needs the
        // owner online (onLine 1) and the item's start value not equal to 2. The order screen then
        // gets the owner id, label id and label type as strings.
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ClassIntentListBean.BodyBean bean = mAdapter.getDataList().get(position);
                if (TextUtils.equals(userId + "", curruserId)) {//自己
                    Intent i = new Intent(AttentionUserClassifyActivity.this, EditLabelActivity.class);
                    startActivity(i);
                } else {//别人的
                    if (onLine == 1) {//在线

                        if (bodyBeans.get(position).getStart() == 2) {//工作标签已关闭
                            Toast.makeText(ctx, "该用户工作标签已关闭", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent i = new Intent(AttentionUserClassifyActivity.this, ConfirmOrderActivity.class);
                            i.putExtra("curruserId", curruserId);
                            i.putExtra("labeId", bean.getLabelid() + "");
                            i.putExtra("labelType", bean.getLabeltype() + "");
                            startActivity(i);
                        }

                    } else {
                        Toast.makeText(ctx, "该用户已下线，不可下单", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        addHeader(lRecyclerViewAdapter);
    }

    //拨打电话
    private void setDialog() {
        // Reads the phone number from the last header response, so parentBean must hold a
        // successful reply. The first button only dismisses; the second calls the number and then
        // dismisses.
        final String phone_number = parentBean.getBody().getPhone_no();
        final NormalDialog dialog = DialogUtils.getDialogMiddle(this, "", phone_number);
        dialog.setOnBtnClickL(  //拨打电话
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        CallPhoneUtil.call(AttentionUserClassifyActivity.this, phone_number);
                        dialog.dismiss();
                    }
                }
        );
    }

    /**
     * Inflates the header layout and caches its views in the fields that setHeadDatas later fills.
     * initView calls it during onCreate, before any response is handled.
     */
    private void addHeader(LRecyclerViewAdapter lRecyclerViewAdapter) {
        CommonHeader header = new CommonHeader(this, R.layout.header_user_classify);
        ImageView view1 = header.findViewById(R.id.image_share);

        banner_head = header.findViewById(R.id.banner);
        iconVip = header.findViewById(R.id.icon_vip);
        tv_setting = header.findViewById(R.id.tv_setting);//设置
        imageHeader = header.findViewById(R.id.image_header);//头像
        tvAttent = header.findViewById(R.id.tv_attention);//关注
        tvVisitor = header.findViewById(R.id.tv_visitor);//访客
        tvPosition = header.findViewById(R.id.tv_position);//房产
        tvAutonym = header.findViewById(R.id.tv_autonym);//实名
        tvRating1 = header.findViewById(R.id.tv_rating1);
        tvRating2 = header.findViewById(R.id.tv_rating2);
        tvName = header.findViewById(R.id.tv_name);//名称
        tvId = header.findViewById(R.id.tv_id);//编号
        tvAddress = header.findViewById(R.id.tv_address);//地址
        tvGrade = header.findViewById(R.id.tv_grade);//评分
        tvStatus = header.findViewById(R.id.tv_status);//状态
        tvSignature = header.findViewById(R.id.tv_signature); //个性签名
        tvMarry = header.findViewById(R.id.tv_marry);
        tv_zodiac = header.findViewById(R.id.tv_zodiac);
        tvMajor = header.findViewById(R.id.tv_major);
        tv_famous = header.findViewById(R.id.tv_famous);//明星用户
        tv_boss = header.findViewById(R.id.tv_boss);//小老板
        tvAge = header.findViewById(R.id.tv_age);
        imageAge = header.findViewById(R.id.image_age);
        llAge = header.findViewById(R.id.ll_age);
        tvHeight = header.findViewById(R.id.tv_height);
        tvWeight = header.findViewById(R.id.tv_weight);
        tvEducation = header.findViewById(R.id.tv_education);
        tvCertificate = header.findViewById(R.id.tv_certificate);
        tvAuthname = header.findViewById(R.id.tv_authname);

        //申请/接单
        LinearLayout ll_user_info = header.findViewById(R.id.ll_user_info);
        // On the owner's page this opens the order-receipt screen. On a visitor's page it opens
        // another profile screen, passing curruserId under the "listId" key.
        ll_user_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = null;
                if (TextUtils.equals(userId + "", curruserId)) {
                    i = new Intent(AttentionUserClassifyActivity.this, OrderReceActivity.class);
                } else {
                    i = new Intent(AttentionUserClassifyActivity.this, AttentionUser2Activity.class);
                    i.putExtra("listId", curruserId);
                }
                startActivity(i);
            }
        });
        //查看头像
        imageHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.putExtra("url", headUrl);
                i.setClass(AttentionUserClassifyActivity.this, ShowImageActivity.class);
                startActivity(i);
            }
        });
        LinearLayout llRating1 = header.findViewById(R.id.ll_rating1);//西瓜信用等级
        LinearLayout llRating2 = header.findViewById(R.id.ll_rating2);//大V信用等级
        llRating1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.toastForLongMiddle(AttentionUserClassifyActivity.this, "累计交易金额，提升西瓜信用等级。");
            }
        });
        llRating2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.toastForLongMiddle(AttentionUserClassifyActivity.this, "优先推荐星级高用户，认证中心完成认证。");
            }
        });
        lRecyclerViewAdapter.addHeaderView(header);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getColor(R.color.colorAccent);
        }
    }

    /**
     * Handles clicks on the bound toolbar and bottom-bar views. The share icon toggles the popup
     * using popShown, placing it at fixed pixel offsets from the icon. The send view opens chat
     * with the cached owner id, avatar and name.
     */
    @OnClick({R.id.image_back, R.id.tv_attention, R.id.image_share, R.id.tv_send, R.id.image_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.image_edit:
                startActivity(new Intent(this, DaRenActivity.class));
                break;
            case R.id.tv_send: //发消息
                ToChatUtil.chat(this, curruserId, headUrl, chatName);
                break;
            case R.id.image_share:  //more
                // Each popup entry also resets popShown to 0 after dismissing, keeping this toggle
                // in step.
                if (popShown == 0) {
                    popWnd.showAsDropDown(imageShare, -360, 20);
                    popShown = 1;
                    break;
                } else {
                    popWnd.dismiss();
                    popShown = 0;
                }

                break;
            case R.id.tv_attention:
                doAttention();
                break;
        }
    }

    /**
     * Builds the overflow popup once: a fixed width, wrap-content height, and dismissed by outside
     * touches. Its entries cover remark, two share dialogs, follow, block and complain, and each
     * dismisses the popup and resets popShown. The local tvAttention is the popup's entry, not the
     * bound bottom-bar view of the same name.
     */
    private void doShare() {
        popWnd = new PopupWindow(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_more, null);
        TextView tvRemark = contentView.findViewById(R.id.tv_remark);
        TextView tvMoney = contentView.findViewById(R.id.tv_money);
        TextView tvShare = contentView.findViewById(R.id.tv_share);
        TextView tvAttention = contentView.findViewById(R.id.tv_attention);
        TextView tvBlock = contentView.findViewById(R.id.tv_block);
        TextView tvComplain = contentView.findViewById(R.id.tv_complain);
        popWnd.setContentView(contentView);
        // 设置弹出窗体的宽
        popWnd.setBackgroundDrawable(null);
        popWnd.setWidth(380);
        // 设置弹出窗体的高
        popWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        popWnd.setTouchable(true);
        popWnd.setOutsideTouchable(true);


        tvRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWnd.dismiss();
                // This entry does nothing until the header has loaded, because intentRemark is
                // null before then.
                if (intentRemark != null) {
                    startActivityForResult(intentRemark, 0);
                }
                popShown = 0;

            }
        });
        tvMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWnd.dismiss();
                // The money entry shares shareUrl and the share entry shares qrCode; either may be
                // null before the header loads.
                ShareDialog dialog = new ShareDialog(AttentionUserClassifyActivity.this, shareUrl);
                dialog.show();
                popShown = 0;
            }
        });
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWnd.dismiss();
                ShareDialog dialog = new ShareDialog(AttentionUserClassifyActivity.this, qrCode);
                dialog.show();
                popShown = 0;
            }
        });
        tvAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doAttention();
                popWnd.dismiss();
                popShown = 0;
            }
        });
        tvBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWnd.dismiss();
                // Blocks the owner on the server. On code 200 a confirmation dialog appears, and
                // its confirm button also blacklists and removes the owner as a chat contact, then
                // closes the page. Other codes toast the server message, and a null parse does
                // nothing.
                OkgoUtil.post("https://www.api-host.example/index.php/Blackuser", AttentionUserClassifyActivity.this)
                        .params("black_userid", curruserId)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                BaseBean parentBean = DealResult.getInstance().dealDatas(AttentionUserClassifyActivity.this, response, new TypeToken<BaseBean>() {
                                }.getType());
                                if (parentBean != null) {
                                    if (parentBean.getCode() == 200) {

                                        final CustomDialog dialog = new CustomDialog(AttentionUserClassifyActivity.this);
                                        dialog.show();
                                        dialog.setHintText("已拉黑成功！");
                                        dialog.setRightButton("确认", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                                try {
                                                    // Blacklisting runs before deleting the contact. If
                                                    // it throws, the exception is only printed, the
                                                    // contact is not deleted and the page stays open.
                                                    EMClient.getInstance().contactManager().addUserToBlackList(curruserId, true);
                                                    EMClient.getInstance().contactManager().deleteContact(curruserId);
                                                    finish();
                                                } catch (HyphenateException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        });
                                    } else {
                                        ToastUtils.toastForShort(AttentionUserClassifyActivity.this, parentBean.getResult());
                                    }
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                ToastUtils.toastForShort(AttentionUserClassifyActivity.this,getString(R.string.bad_net));
                            }
                        });
                popShown = 0;
            }
        });
        tvComplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWnd.dismiss();
                startActivity(new Intent(AttentionUserClassifyActivity.this, ComplainActivity.class).putExtra("curruserId", curruserId));
                popShown = 0;
            }
        });
    }

    /**
     * Sends a follow request for the owner; the bottom bar and the popup both use it. On code 200
     * the header is reloaded so the follow label and counts refresh. The server's message is
     * toasted for any parsed reply, and a null parse gives no toast.
     */
    private void doAttention() {
        loadingDialog.show();
        OkgoUtil.post("https://www.api-host.example/index.php/FollowUser", this)
                .params("followuserid", curruserId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        BaseBean parentBean = DealResult.getInstance().dealDatas(AttentionUserClassifyActivity.this, response, new TypeToken<BaseBean>() {
                        }.getType());
                        if (parentBean != null) {
                            if (parentBean.getCode() == 200) {
                                getHeader(listId);
                            }
                            ToastUtils.toastForShort(AttentionUserClassifyActivity.this, parentBean.getResult());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        loadingDialog.dismiss();
                        super.onError(response);
                        ToastUtils.toastForShort(AttentionUserClassifyActivity.this,getString(R.string.bad_net));
                    }
                });
    }


    @Override
    public void onWbShareSuccess() {
        ToastUtils.toastForShort(this, "分享成功");
    }

    @Override
    public void onWbShareCancel() {

    }

    @Override
    public void onWbShareFail() {
        ToastUtils.toastForShort(this, "分享失败");
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 5 from any launched activity, such as the remark screen started with request
        // code 0, reloads the header without calling the superclass. Any other result code goes to
        // the superclass.
        if (resultCode == 5) {
            getHeader(listId);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
