/*
 * Shows and edits the user's profile. The avatar URL and phone are read from shared preferences
 * when the screen is created, and the nickname is re-read on every resume. Tapping the avatar row
 * opens PictureSelector and uploads the chosen image file. A returned URL is then shown, saved
 * locally as "head_url" and sent to the server as the profile's headurl field. The nickname and
 * phone rows open their own edit screens.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.BaseBean;
import com.ralbevan.parttimetalent.bean.ImageBean;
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
import com.lzy.okgo.request.PostRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.image_header)
    CircleImageView imageHeader;
    @BindView(R.id.rl_header)
    RelativeLayout rlHeader;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.ll_nick)
    RelativeLayout llNick;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ll_phone)
    RelativeLayout llPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvMiddleTitle.setText("设置中心");
        tvMiddleTitle.setVisibility(View.VISIBLE);
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        // Both values default to an empty string when nothing is stored. They are read only here,
        // so a phone stored later shows only after this screen is created again.
        String headUrl = (String) SPUtils.get(SettingActivity.this, "head_url", "");
        String phone = (String) SPUtils.get(SettingActivity.this, "phone", "");
        tvPhone.setText(phone);
        Glide.with(SettingActivity.this).load(headUrl).into(imageHeader);
    }

    /**
     * The nickname is read here rather than in initView, so a value written to "nick_name" while
     * another screen was in front appears when the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String nickName = (String) SPUtils.get(SettingActivity.this, "nick_name", "");
        tvNick.setText(nickName);
    }

    @OnClick({R.id.title_left_one_btn, R.id.rl_header, R.id.ll_nick, R.id.ll_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.rl_header:
                // No cropping, and 0 becomes the request code passed to forResult.
                startPhoto(false, 0);
                break;
            case R.id.ll_nick:
                startActivity(new Intent(SettingActivity.this, NickEditActivity.class));
                break;
            case R.id.ll_phone:
                startActivity(new Intent(SettingActivity.this, ModifyPhoneActivity.class));
                break;
        }
    }

    /**
     * Opens the gallery for one image, with a camera option, PNG output and compression, and
     * returns it through onActivityResult under request code type. The crop settings take effect
     * only when crop is true.
     */
    private void startPhoto(boolean crop, int type) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(".png")
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .enableCrop(crop)
                .compress(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(true)
                .openClickSound(true)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .forResult(type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so any request that returns RESULT_OK is handled as an
        // avatar pick.
        if (resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (!selectList.isEmpty()) {
                LocalMedia media = selectList.get(0);
                File f = null;
                // Prefers the compressed file when PictureSelector produced one, otherwise the
                // original path. Only the first selection is used, which is all that
                // maxSelectNum(1) allows.
                if (media.isCompressed()) {
                    f = new File(media.getCompressPath());
                } else {
                    f = new File(media.getPath());
                }
                upload(f, "head");
            }
        }
    }

    /**
     * Sends type ("head" from onActivityResult) and the file as the images parameter to
     * UploadImage. An error only dismisses the dialog and shows no toast.
     */
    private void upload(File f, String type) {
        loadingDialog.show();
        PostRequest postRequest = OkgoUtil.post("https://api.example/index.php/UploadImage", SettingActivity.this)
                .params("type", type)
                .params("images", f);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                loadingDialog.dismiss();
                ImageBean parentBean = DealResult.getInstance().dealDatas(SettingActivity.this, response, new TypeToken<ImageBean>() {
                }.getType());
                if (parentBean != null) {
                    if (parentBean.getCode() == 200) {
                        ImageBean.BodyBean bean = parentBean.getBody();
                        // If the activity is finishing, all three steps are skipped, so the view,
                        // the stored URL and the server profile all stay unchanged.
                        if (!isFinishing()) {
                            Glide.with(SettingActivity.this).load(bean.getImageurl()).into(imageHeader);
                            // The URL is stored locally before setUserInfor runs, so head_url
                            // changes even if the profile update later fails.
                            SPUtils.put(SettingActivity.this, "head_url", bean.getImageurl());
                            setUserInfor(bean.getImageurl());
                        }
                    } else {
                        ToastUtils.toastForShort(SettingActivity.this, parentBean.getResult());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Second request in the avatar chain: it sets the profile field named "headurl" to the
     * uploaded URL. The loading dialog is shown again because upload dismissed it on success
     * before calling here.
     */
    private void setUserInfor(String headUrl) {
        loadingDialog.show();
        PostRequest postRequest = OkgoUtil.
                post("https://api.example/index.php/setuUserInfo", SettingActivity.this)
                .params("infoName", "headurl")
                .params("values", headUrl);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                loadingDialog.dismiss();
                BaseBean parentBean = DealResult.getInstance().dealDatas(SettingActivity.this, response, new TypeToken<BaseBean>() {
                }.getType());
                if (parentBean != null) {
                    // The server's result text is shown for any parsed response, whether it
                    // reports success or not.
                    ToastUtils.toastForShort(SettingActivity.this, parentBean.getResult());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                loadingDialog.dismiss();
            }
        });
    }
}
