/*
 * Shows one user's profile page. The page has a header (a banner of photos and videos, profile
 * attributes and an introduction section) above a paged list of comments. A bottom bar offers
 * follow, chat and buy, and a popup menu offers remark, share, block and complain. onCreate reads
 * the listing and label ids from the launching intent, binds the list and its header views, and
 * builds the popup; onResume then reloads the header, the introduction and the first comment page.
 * The header response fills curruserId, headUrl, chatName, shareUrl and qrCode, which the click
 * handlers read later, so those handlers act on null values until a header request has succeeded.
 * The page counter is shared by load-more, refresh and the failure rollback in getComments.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Context;
import android.content.Intent;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.adapter.CommentAdapter;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.BannerHeadBean;
import com.ralbevan.parttimetalent.bean.BaseBean;
import com.ralbevan.parttimetalent.bean.CommentsBean;
import com.ralbevan.parttimetalent.bean.DetailSelfBean;
import com.ralbevan.parttimetalent.bean.UserHeadBean;
import com.ralbevan.parttimetalent.comm.Constant;
import com.ralbevan.parttimetalent.utils.CustomDialog;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.SPUtils;
import com.ralbevan.parttimetalent.utils.StringUtil;
import com.ralbevan.parttimetalent.utils.ToChatUtil;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.ralbevan.parttimetalent.views.ShareDialog;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.view.CommonHeader;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Every network callback here writes into header views, so all of them depend on addHeader having
 * bound those views first.
 */
public class AttentionUser2Activity extends BaseActivity {
    /**
     * These views come from the activity layout and are bound by ButterKnife in onCreate. The
     * header views below live inside the list header instead, so addHeader looks them up by hand.
     */
    @BindView(R.id.image_back)
    ImageView imageBack;
    @BindView(R.id.image_share)
    ImageView imageShare;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.image_edit)
    ImageView imageEdit;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.tv_send)
    TextView tvSend;

    /**
     * Header text views stay null until addHeader runs; setHeadDatas fills them once the
     * DetailsTop response arrives.
     */
    private TextView tvAttent, tvVisitor, tvPosition, tvAutonym, tvRating1, tvRating2, tvName, tvId, tvAddress, tvGrade, tvSignature;
    private ImageView imageHeader, iconVip, imageAge;
    private TextView tvStatus, tvMarry, tvMajor, tv_famous, tv_boss, tv_comment, tv_setting, tv_edit, tv_edit1, tv_edit0, tv_edit01, tv_grade, tv_grade_comment;
    private TextView tv_introduce, tv_advantage, tv_info, tv_intention, tv_server, tv_experience, tv_zodiac;
    /**
     * Page number sent as pageno to evaluateList. It starts at 1, is incremented before a
     * load-more request and decremented when that request fails, so a failed page is asked for
     * again on the next load-more.
     */
    private int page = 1;
    private CommentAdapter mAdapter;
    /**
     * Link and QR code from the header response, handed to ShareDialog by the two share entries of
     * the popup; null until a header request succeeds.
     */
    private String shareUrl, qrCode;
    /**
     * Built once in doShare and toggled by the share icon in onViewClicked.
     */
    PopupWindow popWnd;
    /**
     * listId, labelId and labelType come from the launching intent; curruserId, headUrl and
     * chatName are set from each successful header response.
     */
    private String listId, labelId, labelType, curruserId, headUrl, chatName;
    private LinearLayout ll_label, ll_user_info;
    /**
     * Built in setHeadDatas; the popup remark entry does nothing while this is still null.
     */
    private Intent intentRemark;
    /**
     * While true, every comment page load scrolls the list to adapter position 2; a
     * pull-to-refresh sets it back to false.
     */
    private boolean isScroll = false;
    /**
     * 0 means the popup is hidden and 1 means it is shown; the share icon flips it, and every
     * popup entry resets it to 0 after dismissing.
     */
    private int popShown = 0;
    /**
     * Logged-in user's id, default 0, compared as a string with curruserId to tell the own profile
     * from another user's.
     */
    private int userId;
    private Banner banner_head;
    private RxPermissions rxPermissions;
    private LinearLayout llAge;
    private TextView tvAge, tvHeight, tvWeight, tvEducation, tvCertificate, tvAuthname;
    /**
     * Wraps mAdapter and puts the header view in front of the comment rows; list changes go
     * through mAdapter and are then announced on this wrapper.
     */
    private LRecyclerViewAdapter lRecyclerViewAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_user);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        listId = intent.getStringExtra("listId");
        labelId = intent.getStringExtra("labelid");
        labelType = intent.getStringExtra("labeltype");
        isScroll = intent.getBooleanExtra("isScroll", false);
        // SPUtils.get returns an Object, so the cast requires the stored value to be an Integer;
        // the default 0 is used when nothing is stored.
        userId = (int) SPUtils.get(this, "userId", 0);
        // Chat needs curruserId, headUrl and chatName, so the button stays off until setHeadDatas
        // has run to its end.
        tvSend.setEnabled(false);
        // The request is asynchronous and its callback runs later on the main thread, after
        // initView below has bound the header views it writes to.
        getHeader();
        initView();//初始化列表
        // Builds the popup now, so it exists before the share icon can be tapped.
        doShare();
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so the first start sends the header request
        // from both methods. Returning from another screen reloads everything, which shows edits
        // made there.
        super.onResume();
        getHeader();
        getDetailsSelf(listId);
        // Paging is reset and the old rows are cleared before page 1 is fetched; without this the
        // new first page would be appended after the old rows.
        page = 1;
        mAdapter.clear();
        lRecyclerViewAdapter.notifyDataSetChanged();
        getComments();
    }

    /**
     * 获取接单简介
     *
     * @param listId
     */
    private void getDetailsSelf(String listId) {
        // Posts listid to DetailsSelf. Code 200 fills the introduction section, any other code
        // toasts the server's result text, and a network error toasts bad_net. When DealResult
        // returns null, nothing is shown.
        OkgoUtil.post("https://api.talent.example/index.php/DetailsSelf", this)
                .params("listid", listId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Logs the raw response body before it is parsed.
                        Log.i("打印接单工作项：", response.body().toString());
                        DetailSelfBean parentBean = DealResult
                                .getInstance()
                                .dealDatas(AttentionUser2Activity.this,
                                        response, new TypeToken<DetailSelfBean>() {
                                        }.getType());
                        if (parentBean != null) {
                            if (parentBean.getCode() == 200) {
                                setSelfDatas(parentBean.getBody());
                            } else {
                                ToastUtils.toastForShort(AttentionUser2Activity.this, parentBean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.toastForShort(AttentionUser2Activity.this, getString(R.string.bad_net));
                    }
                });
    }

    /**
     * body, getJoblive, getLabelname and getLabelcontent must all be non-null, since each is
     * dereferenced without a check.
     */
    private void setSelfDatas(DetailSelfBean.BodyBean body) {
        tv_introduce.setText(body.getSelfinfo());
        tv_advantage.setText(body.getSpecialty());
        // Four server fields are joined into two lines with fixed spacing, two fields per line.
        tv_info.setText("月收入：" + body.getJob_class() + "         房产信息：" + body.getJob_position() + "\n" +
                "住房面积：" + body.getWorkunit() + "        车辆信息：" + body.getHome_address());
        // Each work entry becomes "start~end", a run of spaces, the job info and a newline. For
        // example, entries (2019, 2020, A) and (2020, 2021, B) give two lines. An empty list
        // leaves the string empty, which clears the view.
        List<DetailSelfBean.BodyBean.JobliveBean> works = body.getJoblive();
        String workStr = "";
        if (!works.isEmpty()) {
            for (DetailSelfBean.BodyBean.JobliveBean jobliveBean : works) {
                workStr = workStr + jobliveBean.getStart() + "~" +
                        jobliveBean.getEnd() + "           " + jobliveBean.getJob_info() + "\n";
            }
        }
        tv_experience.setText(workStr);
        // Each "@" separator becomes five spaces, so "a@b" shows as "a     b".
        String label = body.getLabelname().replaceAll("@", "     ");
        tv_intention.setText(label);

        // Each "#" separator becomes a line break, so every service item gets its own line.
        String server = body.getLabelcontent().replaceAll("#", "\n");
        tv_server.setText(server);
    }

    private void initView() {
        // rxPermissions is created here with the activity.
        rxPermissions = new RxPermissions(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list that setCommentDatas appends to and the refresh
        // and onResume paths clear.
        mAdapter = new CommentAdapter(this);
        mAdapter.setDataList(new ArrayList<CommentsBean.BodyBean>());
        lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.size_1)
                .setColorResource(R.color.bg)
                .build();
        // Keeps the list's own size fixed when rows change; the divider uses the size_1 height and
        // bg colour resources.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        // Load-more advances the page before fetching; getComments undoes the increment if the
        // request fails.
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                getComments();
            }
        });

        // Refresh goes back to page 1, stops the auto-scroll, empties the rows and fetches the
        // first page again.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isScroll = false;
                mAdapter.clear();
                lRecyclerViewAdapter.notifyDataSetChanged();
                getComments();
            }
        });
        // Runs after the wrapper adapter exists; it also binds every header view that the response
        // handlers write to.
        addHeader(lRecyclerViewAdapter);
    }

    private void getHeader() {
        // Saved coordinates are sent with the request; when none are stored, the fixed fallback
        // strings are sent instead.
        String longi = (String) SPUtils.get(this, Constant.LOCATION_LON, "116.395645");
        String lat = (String) SPUtils.get(this, Constant.LOCATION_LAT, "39.929985");
        // Posts the listing and label ids, type 1 and the coordinates. Only a code-200 response
        // stores the chat fields and fills the header; a null result, another code or a network
        // error all leave chat disabled.
        OkgoUtil.post("https://api.talent.example/index.php/DetailsTop", this)
                .params("listid", listId)
                .params("labelid", labelId)
                .params("labeltype", labelType)
                .params("type", "1")
                .params("long", longi)
                .params("lat", lat)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UserHeadBean parentBean = DealResult
                                .getInstance()
                                .dealDatas(AttentionUser2Activity.this,
                                        response, new TypeToken<UserHeadBean>() {
                                        }.getType());
                        if (parentBean == null) {
                            tvSend.setEnabled(false);
                        } else if (parentBean.getCode() == 200) {
                            curruserId = parentBean.getBody().getCurruserid();
                            headUrl = parentBean.getBody().getHeadurl();
                            chatName = parentBean.getBody().getNickname();
                            // Chat is switched off again here and is switched back on only at the
                            // last line of setHeadDatas, so it ends up enabled only when the whole
                            // header has filled without an exception.
                            tvSend.setEnabled(false);
                            setHeadDatas(parentBean.getBody());
                        } else {
                            ToastUtils.toastForShort(AttentionUser2Activity.this, parentBean.getResult());
                            tvSend.setEnabled(false);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.toastForShort(AttentionUser2Activity.this, getString(R.string.bad_net));
                        tvSend.setEnabled(false);
                    }
                });
    }

    private void getComments() {
        // Asks evaluateList for the current page of comments on this listing.
        OkgoUtil.post("https://api.talent.example/index.php/evaluateList", this)
                .params("listid", listId)
                .params("pageno", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommentsBean parentBean = DealResult
                                .getInstance()
                                .dealDatas(AttentionUser2Activity.this,
                                        response, new TypeToken<CommentsBean>() {
                                        }.getType());
                        if (parentBean != null) {
                            int code = parentBean.getCode();
                            // Codes 200 and 205 are both handled as success and append the body.
                            // Every other outcome rolls page back and calls refreshComplete, which
                            // ends the list's loading state.
                            if (code == 200 || code == 205) {
                                setCommentDatas(parentBean.getBody());
                            } else {
                                ToastUtils.toastForShort(AttentionUser2Activity.this, parentBean.getResult());
                                // Rolls back the increment made by load-more. For example, if page
                                // 3 fails, page returns to 2, so the next load-more asks for page
                                // 3 again.
                                page--;
                                recyclerView.refreshComplete(mAdapter.getItemCount());
                            }
                        } else {
                            page--;
                            recyclerView.refreshComplete(mAdapter.getItemCount());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        page--;
                        recyclerView.refreshComplete(mAdapter.getItemCount());
                        ToastUtils.toastForShort(AttentionUser2Activity.this, getString(R.string.bad_net));
                    }
                });
    }

    /**
     * The body must be a list; addAll appends it after the rows already shown.
     */
    private void setCommentDatas(List<CommentsBean.BodyBean> body) {
        mAdapter.addAll(body);
        // Passes the new row count so the list can end its refresh or load-more state.
        recyclerView.refreshComplete(mAdapter.getItemCount());
        // Shows the number of rows loaded so far. For example, two pages of 10 rows show 10 and
        // then 20.
        tv_comment.setText("评价（" + mAdapter.getItemCount() + "）");
        // The scroll happens again after every page while isScroll stays true.
        if (isScroll) {
            recyclerView.scrollToPosition(2);// 跳转到第三条数据
        }
    }

    /**
     * 请求头部数据，处理
     *
     * @param body
     */
    private void setHeadDatas(final UserHeadBean.BodyBean body) {
        // Fills the header from one DetailsTop response. It runs again on every header reload
        // (after follow, after the remark screen, on resume), so branches that can hide a view
        // also set it visible again in their other case.
        int famous = body.getIsmr();
        int boss = body.getIshydl();
        shareUrl = body.getShareurl();
        qrCode = body.getQrcode();
        // The id is read again from SPUtils here rather than taken from the userId field.
        int userid = (int) SPUtils.get(this, "userId", 0);
        // The stored id becomes a string for the comparison; for example, userId 42 matches
        // curruserId "42". A null curruserId never matches, so the page is then treated as another
        // user's.
        if (!TextUtils.equals(curruserId, userid + "")) {//看别人的界面
            tv_edit.setVisibility(View.GONE);
            tv_edit1.setVisibility(View.GONE);
            tv_edit01.setVisibility(View.GONE);
            tv_edit0.setVisibility(View.GONE);
            tv_setting.setVisibility(View.GONE);
            imageEdit.setVisibility(View.GONE);
        } else {//看自己的界面
            llBottom.setVisibility(View.GONE);
        }
        // A flag of exactly 1 shows the badge; any other value leaves the view as it already is.
        if (famous == 1) {
            tv_famous.setVisibility(View.VISIBLE);
        }
        if (boss == 1) {
            tv_boss.setVisibility(View.VISIBLE);
        }
        // Carries the profile user's id to RemarkNameActivity. The remark entry starts it with
        // request code 0, and onActivityResult reloads the header when result code 5 comes back.
        intentRemark = new Intent(this, RemarkNameActivity.class);
        intentRemark.putExtra("id", body.getCurruserid());
        if (body.getIsfollow() == 1) {
            tvAttention.setText("已关注");
        } else {
            tvAttention.setText("关注Ta");
        }
        // Banner items are built as all images first, then all videos. For example, 2 images and 1
        // video give positions 0 and 1 as images and position 2 as the video.
        final List<BannerHeadBean> bannerHeadBeanList = new ArrayList<>();

        final List<UserHeadBean.BodyBean.ImgBean> images = body.getImg();
        final List<UserHeadBean.BodyBean.ViedoBean> videos = body.getViedo();
        // Image items get an empty video string; the click handler relies on that emptiness to
        // open the image viewer.
        if (images != null) {
            for (UserHeadBean.BodyBean.ImgBean imgBean : images) {
                BannerHeadBean bannerHeadBean = new BannerHeadBean();
                bannerHeadBean.setUserimg(imgBean.getUserimg());
                bannerHeadBean.setUserviedo("");
                bannerHeadBeanList.add(bannerHeadBean);
            }
        }

        // Video items show their cover as the banner picture and keep the video URL for the click
        // handler.
        if (videos != null) {
            for (UserHeadBean.BodyBean.ViedoBean viedoBean : videos) {
                BannerHeadBean bannerHeadBean = new BannerHeadBean();
                bannerHeadBean.setUserimg(viedoBean.getCover());
                bannerHeadBean.setUserviedo(viedoBean.getUserviedo());
                bannerHeadBeanList.add(bannerHeadBean);
            }
        }
        banner_head.setImages(bannerHeadBeanList);
        // The banner passes back the objects given to setImages, so path is always a
        // BannerHeadBean and its image URL (the cover, for videos) is what gets loaded.
        banner_head.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                String imageUrl = ((BannerHeadBean) path).getUserimg();
                Glide.with(context).load(imageUrl).into(imageView);
            }
        });
        // position indexes the same list that was handed to setImages, so the item clicked is the
        // one shown.
        banner_head.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent i = new Intent();
                String video = bannerHeadBeanList.get(position).getUserviedo();
                String img = bannerHeadBeanList.get(position).getUserimg();
                // An empty video string opens the image viewer with the picture URL; any other
                // value opens the video player with the video URL.
                if (TextUtils.isEmpty(video)) {
                    i.putExtra("url", img);
                    i.setClass(AttentionUser2Activity.this, ShowImageActivity.class);
                } else {
                    i.putExtra("url", video);
                    i.setClass(AttentionUser2Activity.this, VideoPaylerActivity.class);
                }
                startActivity(i);
            }
        });
        // Skipped once the activity is finishing, since the response can arrive after the user has
        // left the page.
        if (!isFinishing()) {
            banner_head.start();
        }
        if (!isFinishing()) {
            Glide.with(this).load(headUrl).into(imageHeader);
        }
        // Adding an empty string turns each value into text. If an int were passed directly,
        // setText(int) would treat it as a string resource id.
        tvRating1.setText(body.getCreditrating() + "");
        tvRating2.setText(body.getAuthlevel() + "");
        tvAttent.setText("关注：" + body.getFollownum());
        tvVisitor.setText("访客：" + body.getVisitornum());
        tvPosition.setText("房产信息：" + body.getJob_position());
        tvName.setText(StringUtil.subName(body.getNickname()));
        tvId.setText("(" + body.getUsernumber() + ")");
        tvAddress.setText(body.getRange());
        tvGrade.setText(body.getScore() + "分");
        tv_grade.setText(body.getScore() + "分");
        tv_grade_comment.setText(body.getScore() + "分");

        // Status and monorate are joined with no separator.
        tvStatus.setText(body.getCurrStatus() + body.getMonorate());
        tvSignature.setText(body.getUsersign());


        // Each attribute object (age, height, weight, education, authname, major, marriage,
        // zodiac, driver) must be non-null, since its value or colour is read without a check. An
        // empty value hides the attribute's view.
        final UserHeadBean.BodyBean.AgeBean ageBean = body.getAge();
        if (TextUtils.isEmpty(ageBean.getValue())) {
            llAge.setVisibility(View.GONE);
        } else {
            tvAge.setText(ageBean.getValue());
            // A colour value of 1 selects the primary colour and the first icon; every other value
            // selects the pink colour and the second icon.
            if (ageBean.getCorlor() == 1) {
                llAge.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                imageAge.setBackgroundResource(R.mipmap.icon_nansheng);
            } else {
                llAge.setBackgroundColor(ContextCompat.getColor(this, R.color.label_pink));
                imageAge.setBackgroundResource(R.mipmap.icon_nvsheng);
            }
        }

        // Height gets a "cm" suffix and weight a "kg" suffix; for example, a value of "170" shows
        // as "170cm".
        final UserHeadBean.BodyBean.HeightBean heightBean = body.getHeight();
        if (TextUtils.isEmpty(heightBean.getValue())) {
            tvHeight.setVisibility(View.GONE);
        } else {
            tvHeight.setVisibility(View.VISIBLE);
            tvHeight.setText(heightBean.getValue() + "cm");
        }


        final UserHeadBean.BodyBean.WeightBean weightBean = body.getWeight();
        if (TextUtils.isEmpty(weightBean.getValue())) {
            tvWeight.setVisibility(View.GONE);
        } else {
            tvWeight.setVisibility(View.VISIBLE);
            tvWeight.setText(weightBean.getValue() + "kg");
        }

        final UserHeadBean.BodyBean.EducationBean educationBean = body.getEducation();
        if (TextUtils.isEmpty(educationBean.getValue())) {
            tvEducation.setVisibility(View.GONE);
        } else {
            tvEducation.setVisibility(View.VISIBLE);
            tvEducation.setText(educationBean.getValue());
        }


        // An authname colour of 66 hides both the authname and autonym views; any other value
        // shows both.
        if (body.getAuthname().getCorlor() == 66) {
            tvAuthname.setVisibility(View.GONE);
            tvAutonym.setVisibility(View.GONE);
        } else {
            tvAuthname.setVisibility(View.VISIBLE);
            tvAutonym.setVisibility(View.VISIBLE);

        }

        final UserHeadBean.BodyBean.MajorBean majorBean = body.getMajor();
        if (TextUtils.isEmpty(majorBean.getValue())) {
            tvMajor.setVisibility(View.GONE);
        } else {
            tvMajor.setVisibility(View.VISIBLE);
            tvMajor.setText(majorBean.getValue());
        }

        final UserHeadBean.BodyBean.MarriageBean marriageBean = body.getMarriage();
        if (TextUtils.isEmpty(marriageBean.getValue())) {
            tvMarry.setVisibility(View.GONE);
        } else {
            tvMarry.setVisibility(View.VISIBLE);
            tvMarry.setText(marriageBean.getValue());
        }

        final UserHeadBean.BodyBean.ZodiacBean zodiacBean = body.getZodiac();
        if (TextUtils.isEmpty(zodiacBean.getValue())) {
            tv_zodiac.setVisibility(View.GONE);
        } else {
            tv_zodiac.setVisibility(View.VISIBLE);
            tv_zodiac.setText(zodiacBean.getValue());
        }

        final UserHeadBean.BodyBean.DriverBean driverBean = body.getDriver();
        if (TextUtils.isEmpty(driverBean.getValue())) {
            tvCertificate.setVisibility(View.GONE);
        } else {
            tvCertificate.setVisibility(View.VISIBLE);
            tvCertificate.setText(driverBean.getValue());
        }
        // Last step, reached only if every line above ran without throwing; this is the only place
        // chat is switched on.
        tvSend.setEnabled(true);
    }

    /**
     * 添加头部
     *
     * @param lRecyclerViewAdapter
     */
    private void addHeader(LRecyclerViewAdapter lRecyclerViewAdapter) {
        // Inflates the list header and binds every header view held in fields. It must run before
        // any response callback writes to those views.
        CommonHeader header = new CommonHeader(this, R.layout.header_attention_user2);
        ImageView view = header.findViewById(R.id.image_share);
        banner_head = header.findViewById(R.id.banner);
        iconVip = header.findViewById(R.id.icon_vip);
        tv_setting = header.findViewById(R.id.tv_setting);
        tv_edit = header.findViewById(R.id.tv_edit);
        tv_edit1 = header.findViewById(R.id.tv_edit1);
        tv_edit01 = header.findViewById(R.id.tv_edit01);
        tv_edit0 = header.findViewById(R.id.tv_edit0);
        imageHeader = header.findViewById(R.id.image_header);
        tvAttent = header.findViewById(R.id.tv_attention);
        tvVisitor = header.findViewById(R.id.tv_visitor);
        tvPosition = header.findViewById(R.id.tv_position);
        tvAutonym = header.findViewById(R.id.tv_autonym);
        tvRating1 = header.findViewById(R.id.tv_rating1);
        tvRating2 = header.findViewById(R.id.tv_rating2);
        tvName = header.findViewById(R.id.tv_name);
        tvId = header.findViewById(R.id.tv_id);
        tvAddress = header.findViewById(R.id.tv_address);
        tvGrade = header.findViewById(R.id.tv_grade);
        tvStatus = header.findViewById(R.id.tv_status);
        tvSignature = header.findViewById(R.id.tv_signature);
        ll_label = header.findViewById(R.id.ll_label);
        ll_user_info = header.findViewById(R.id.ll_user_info);
        tvMarry = header.findViewById(R.id.tv_marry);
        tv_zodiac = header.findViewById(R.id.tv_zodiac);
        tvMajor = header.findViewById(R.id.tv_major);
        tv_famous = header.findViewById(R.id.tv_famous);
        tv_boss = header.findViewById(R.id.tv_boss);
        tv_comment = header.findViewById(R.id.tv_comment);
        tv_grade = header.findViewById(R.id.tv_grade);
        tv_grade_comment = header.findViewById(R.id.tv_grade_comment);
        tvAge = header.findViewById(R.id.tv_age);
        imageAge = header.findViewById(R.id.image_age);
        llAge = header.findViewById(R.id.ll_age);
        tvHeight = header.findViewById(R.id.tv_height);
        tvWeight = header.findViewById(R.id.tv_weight);
        tvEducation = header.findViewById(R.id.tv_education);
        tvCertificate = header.findViewById(R.id.tv_certificate);
        tvAuthname = header.findViewById(R.id.tv_authname);
        LinearLayout llRating1 = header.findViewById(R.id.ll_rating1);
        LinearLayout llRating2 = header.findViewById(R.id.ll_rating2);
        // The three edit entries all open DaRenActivity; setHeadDatas hides them when the page
        // shows another user.
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AttentionUser2Activity.this, DaRenActivity.class));
            }
        });
        tv_edit0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AttentionUser2Activity.this, DaRenActivity.class));
            }
        });
        tv_edit01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AttentionUser2Activity.this, DaRenActivity.class));
            }
        });
        // Opens the classify screen for the profile user. curruserId is null until a header
        // response has arrived.
        tv_edit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(AttentionUser2Activity.this, AttentionUserClassifyActivity.class);
                i.putExtra("listId", curruserId);
                startActivity(i);
            }
        });
        // The own profile opens OrderReceActivity; another user's profile opens the classify
        // screen for curruserId. The userId here is the value read in onCreate.
        ll_user_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i;
                if (TextUtils.equals(userId + "", curruserId)) {
                    i = new Intent(AttentionUser2Activity.this, OrderReceActivity.class);
                } else {
                    i = new Intent(AttentionUser2Activity.this, AttentionUserClassifyActivity.class);
                    i.putExtra("listId", curruserId);
                }
                startActivity(i);
            }
        });
        // Shows the avatar URL from the latest header response in the image viewer.
        imageHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.putExtra("url", headUrl);
                i.setClass(AttentionUser2Activity.this, ShowImageActivity.class);
                startActivity(i);
            }
        });
        ll_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(AttentionUser2Activity.this, AttentionUserClassifyActivity.class);
                i.putExtra("listId", curruserId);
                startActivity(i);
            }
        });
        tvSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(AttentionUser2Activity.this, AttentionUserClassifyActivity.class);
                i.putExtra("listId", curruserId);
                startActivity(i);
            }
        });
        // Both rating rows only show an explanatory toast; they do not navigate.
        llRating1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.toastForLongMiddle(AttentionUser2Activity.this, "累计交易金额，提升西瓜信用等级。");
            }
        });
        llRating2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.toastForLongMiddle(AttentionUser2Activity.this, "优先推荐星级高用户，认证中心完成认证。");
            }
        });
        // The introduction views are bound last, but still before getDetailsSelf first runs from
        // onResume.
        tv_introduce = header.findViewById(R.id.tv_introduce);
        tv_advantage = header.findViewById(R.id.tv_advantage);
        tv_info = header.findViewById(R.id.tv_info);
        tv_intention = header.findViewById(R.id.tv_intention);
        tv_server = header.findViewById(R.id.tv_server);
        tv_experience = header.findViewById(R.id.tv_experience);
        // Adds the header once; later reloads only change the views inside it.
        lRecyclerViewAdapter.addHeaderView(header);
    }

    @OnClick({R.id.image_back, R.id.image_edit, R.id.tv_attention, R.id.image_share, R.id.tv_send, R.id.tv_buy})
    public void onViewClicked(View view) {
        // Click dispatch for the ButterKnife-bound views from the activity layout.
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.image_edit:
                startActivity(new Intent(AttentionUser2Activity.this, DaRenActivity.class));
                break;
            case R.id.image_share:
                // Uses popShown rather than the popup's own state, so it opens the popup when the
                // flag says hidden and dismisses it otherwise. The offsets move the popup left of
                // the icon and below it.
                if (popShown == 0) {
                    popWnd.showAsDropDown(imageShare, -360, 20);
                    popShown = 1;
                } else {
                    popWnd.dismiss();
                    popShown = 0;
                }
                break;
            case R.id.tv_attention:
                doAttention();
                break;
            case R.id.tv_buy:
                // Buy passes the listId from the intent, while the header links pass curruserId.
                Intent i = new Intent(AttentionUser2Activity.this, AttentionUserClassifyActivity.class);
                i.putExtra("listId", listId);
                startActivity(i);
                break;
            case R.id.tv_send:
                // Reachable only once tvSend has been enabled by a completed setHeadDatas, so the
                // chat fields are set by then.
                ToChatUtil.chat(this, curruserId, headUrl, chatName);
                break;
        }
    }

    private void doShare() {
        // The popup is built once with a fixed width of 380 pixels and no background. Each entry
        // dismisses it itself and resets popShown, so the next tap on the share icon opens it
        // again.
        popWnd = new PopupWindow(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_more, null);
        TextView tv_remark = contentView.findViewById(R.id.tv_remark);
        TextView tv_money = contentView.findViewById(R.id.tv_money);
        TextView tv_share = contentView.findViewById(R.id.tv_share);
        TextView tv_attention = contentView.findViewById(R.id.tv_attention);
        TextView tv_block = contentView.findViewById(R.id.tv_block);
        TextView tv_complain = contentView.findViewById(R.id.tv_complain);
        popWnd.setContentView(contentView);
        popWnd.setBackgroundDrawable(null);
        popWnd.setWidth(380);
        popWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWnd.setTouchable(true);
        popWnd.setOutsideTouchable(true);

        // Opens the remark screen for a result only after the header has created intentRemark.
        tv_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWnd.dismiss();
                if (intentRemark != null) {
                    startActivityForResult(intentRemark, 0);
                }
                popShown = 0;
            }
        });
        tv_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWnd.dismiss();
                // This entry shares shareUrl, and the next one shares qrCode; both are null until
                // the header has loaded.
                ShareDialog dialog = new ShareDialog(AttentionUser2Activity.this, shareUrl);
                dialog.show();
                popShown = 0;
            }
        });
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWnd.dismiss();
                ShareDialog dialog = new ShareDialog(AttentionUser2Activity.this, qrCode);
                dialog.show();
                popShown = 0;
            }
        });
        // Sends the follow request first, then closes the popup; the request completes after the
        // popup is gone.
        tv_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doAttention();
                popWnd.dismiss();
                popShown = 0;
            }
        });
        tv_block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWnd.dismiss();
                // Posts curruserId to Blackuser. On code 200 a confirm dialog appears; confirming
                // adds the user to the chat SDK's blacklist, deletes the contact and closes this
                // page.
                OkgoUtil.post("https://api.talent.example/index.php/Blackuser", AttentionUser2Activity.this)
                        .params("black_userid", curruserId)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                BaseBean parentBean = DealResult
                                        .getInstance()
                                        .dealDatas(AttentionUser2Activity.this,
                                                response, new TypeToken<BaseBean>() {
                                                }.getType());
                                if (parentBean != null) {
                                    if (parentBean.getCode() == 200) {
                                        final CustomDialog dialog = new CustomDialog(AttentionUser2Activity.this);
                                        dialog.show();
                                        dialog.setHintText("已拉黑成功！");
                                        dialog.setRightButton("确认", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                                try {
                                                    // If either SDK call throws, the stack trace is
                                                    // printed, finish is skipped and the page stays
                                                    // open.
                                                    EMClient.getInstance().contactManager().addUserToBlackList(curruserId, true);
                                                    EMClient.getInstance().contactManager().deleteContact(curruserId);
                                                    finish();
                                                } catch (HyphenateException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    } else {
                                        ToastUtils.toastForShort(AttentionUser2Activity.this, parentBean.getResult());
                                    }
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                ToastUtils.toastForShort(AttentionUser2Activity.this, getString(R.string.bad_net));
                            }
                        });
                // Reset right away, without waiting for the block request to finish.
                popShown = 0;
            }
        });
        // Hands curruserId to the complaint screen.
        tv_complain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWnd.dismiss();
                startActivity(new Intent(AttentionUser2Activity.this, ComplainActivity.class).putExtra("curruserId", curruserId));
                popShown = 0;
            }
        });
    }

    private void doAttention() {
        // The loading dialog is dismissed in both the success and error callbacks.
        loadingDialog.show();
        OkgoUtil.post("https://api.talent.example/index.php/FollowUser", this)
                .params("followuserid", curruserId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        BaseBean parentBean = DealResult
                                .getInstance()
                                .dealDatas(AttentionUser2Activity.this,
                                        response, new TypeToken<BaseBean>() {
                                        }.getType());
                        if (parentBean != null) {
                            if (parentBean.getCode() == 200) {
                                // Reloads the header, so the follow label and count come from the
                                // server rather than being flipped locally; the result text is
                                // toasted whether or not the code is 200.
                                getHeader();
                            }
                            ToastUtils.toastForShort(AttentionUser2Activity.this, parentBean.getResult());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        loadingDialog.dismiss();
                        super.onError(response);
                        ToastUtils.toastForShort(AttentionUser2Activity.this, getString(R.string.bad_net));
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 5 from any screen started for a result reloads the header; every other
        // result goes to the default handling.
        if (resultCode == 5) {
            getHeader();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
