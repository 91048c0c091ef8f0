package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.adapter.MyPaperAdapter;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.ImageBean;
import com.ralbevan.parttimetalent.fragment.daren.BasicInfoFragment;
import com.ralbevan.parttimetalent.fragment.daren.IntroduceFragment;
import com.ralbevan.parttimetalent.fragment.daren.WorkFragment;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.SPUtils;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DaRenActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.title_right_one_btn)
    ImageView titleRightOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.image_header)
    CircleImageView imageHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewpaper)
    ViewPager viewpaper;
    @BindView(R.id.fragmentRoot)
    FrameLayout fragmentRoot;
    private MyPaperAdapter adapter;
    private FragmentManager fragmentManager;
    private BasicInfoFragment oneFragment;
    private WorkFragment twoFragment;

    private ArrayList<String> titleList = new ArrayList<String>() {
        {
            add("上传照片/视频");
            add("基本信息");
            add("社会魅力");
        }
    };
    /**
     * Kept in a field because onActivityResult forwards picker results to this same instance.
     */
    private IntroduceFragment introduceFragment = new IntroduceFragment();
    /**
     * This list must stay in the same order as titleList, because the pager shows fragment i under
     * title i.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>() {
        {
            add(introduceFragment);
            add(new BasicInfoFragment());
            add(new WorkFragment());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard pans the window instead of resizing it, so the pager and tabs keep their
        // height while fragment fields are edited.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_da_ren);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Reloads name and header from SPUtils each time the activity comes to the front, so values
     * saved elsewhere or by an upload appear here. Missing values fall back to "".
     */
    @Override
    protected void onResume() {
        super.onResume();
        String headerUrl = (String) SPUtils.get(this, "head_url", "");
        String nickName = (String) SPUtils.get(this, "nick_name", "");
        tvName.setText(nickName);
        Glide.with(this)
                .load(headerUrl)
                .into(imageHeader);
    }

    private void initView() {
        fragmentManager = getSupportFragmentManager();

        tvMiddleTitle.setText("个人资料");
        tvMiddleTitle.setVisibility(View.VISIBLE);
        titleLeftOneBtn.setVisibility(View.VISIBLE);

        adapter = new MyPaperAdapter(getSupportFragmentManager(), titleList, fragmentList);
        viewpaper.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewpaper, true);
    }

    @OnClick({R.id.title_left_one_btn, R.id.image_header, R.id.rl_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.rl_title:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.image_header:
                startPhoto(false, 0, PictureMimeType.ofImage());
                break;
        }
    }

    //选择头像,视频/照片
    private void startPhoto(boolean crop, int type, int pictureMimeType) {
        PictureSelector.create(this)
                .openGallery(pictureMimeType)
                .maxSelectNum(1)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(".png")
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .compress(true)
                .freeStyleCropEnabled(true)
                .openClickSound(true)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .forResult(type);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (!selectList.isEmpty()) {
                LocalMedia media = selectList.get(0);
                File f = null;
                // The compressed copy is uploaded when one was made, otherwise the original file.
                if (media.isCompressed()) {
                    f = new File(media.getCompressPath());
                } else {
                    f = new File(media.getPath());
                }

                switch (requestCode) {
                    case 0:
                        upload(f, 0, "head");
                        break;
                    default:
                        // Any request code other than 0 belongs to a pick started elsewhere and is
                        // passed to introduceFragment. It receives only OK results with at least
                        // one selected file.
                        if (introduceFragment != null) {
                            introduceFragment.onActivityResult(requestCode, resultCode, data);
                        }
                        break;
                }
            }
        }
    }


    /**************上传图片开始***************/
    private void upload(File f, int requestCode, String type) {
        loadingDialog.show();
        OkgoUtil.post("https://www.parttime-server.example/index.php/UploadImage", this)
                .params("type", type)
                .params("images", f)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();

                        ImageBean parentBean =
                                DealResult.getInstance().dealDatas(DaRenActivity.this, response, new TypeToken<ImageBean>() {
                                }.getType());

                        if (parentBean != null) {
                            if (parentBean.getCode() == 200) {
                                ImageBean.BodyBean bean = parentBean.getBody();
                                switch (requestCode) {
                                    case 0://头像
                                        Glide.with(DaRenActivity.this)
                                                .load(bean.getImageurl())
                                                .into(imageHeader);
                                        // Stored so that onResume, which reloads head_url on every
                                        // return, keeps showing the new header.
                                        SPUtils.put(DaRenActivity.this, "head_url", bean.getImageurl());
                                        break;
                                }
                            } else {
                                // A non-200 reply shows the server message and changes nothing.
                                ToastUtils.toastForShort(DaRenActivity.this, parentBean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed upload only closes the dialog. No message is shown and the old
                        // header stays.
                        super.onError(response);
                        loadingDialog.dismiss();
                    }
                });
    }
    /**************上传图片结束***************/
}
