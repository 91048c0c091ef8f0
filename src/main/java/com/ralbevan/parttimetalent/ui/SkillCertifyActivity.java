/*
 * Lets a user submit a skill certification made of a typed skill name and two uploaded photos.
 * Tapping a photo slot opens a single-image picker whose request code is the slot number minus
 * one. The picked file is uploaded at once, and the returned image URL is kept in imagePerson or
 * imageCard and shown in the matching slot. The delete icons reset a slot to its placeholder and
 * clear its URL. Confirm submits only when the name and both URLs are non-empty, and it sends the
 * name and the two URLs rather than the files.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.ralbevan.parttimetalent.views.IdentityDialog;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.List;

/**
 * @Description: 技能认证
 */

public class SkillCertifyActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_exmple)
    TextView tvExmple;
    @BindView(R.id.et_num)
    EditText etNum;
    @BindView(R.id.image_1)
    ImageView image1;
    @BindView(R.id.image_delete1)
    ImageView imageDelete1;
    @BindView(R.id.image_2)
    ImageView image2;
    @BindView(R.id.image_delete2)
    ImageView imageDelete2;

    /**
     * URL returned by the upload for the first photo slot. It is null until an upload succeeds and
     * again after image_delete1 is tapped, and while it is empty checkInputDatas refuses to
     * submit.
     */
    private String imagePerson;
    /**
     * URL returned by the upload for the second photo slot. It is cleared by image_delete2 and is
     * required by checkInputDatas in the same way as imagePerson.
     */
    private String imageCard;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_certify);
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("技能认证");
        tvMiddleTitle.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.title_left_one_btn, R.id.tv_confirm, R.id.tv_exmple, R.id.image_1, R.id.image_2, R.id.image_delete1, R.id.image_delete2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.image_delete1:
                // Restoring the placeholder alone would not block submission; clearing imagePerson
                // is what forces a new upload before confirm can proceed.
                image1.setImageResource(R.mipmap.icon_shangchuantianjia);
                imagePerson = null;
                break;
            case R.id.image_delete2:
                image2.setImageResource(R.mipmap.icon_shangchuantianjia);
                imageCard = null;
                break;
            case R.id.tv_exmple:
                IdentityDialog dialog = new IdentityDialog(this, 1);
                dialog.show();
                break;
            case R.id.tv_confirm:
                checkInputDatas();
                break;
            case R.id.image_1:
                // Slot 1 becomes request code 0 inside startPhoto, which onActivityResult maps to
                // upload(file, 0) and so to imagePerson and image1.
                startPhoto(false,1);
                break;
            case R.id.image_2:
                startPhoto(false,2);
                break;
        }
    }

    /**
     * Opens the picker for one image, with the camera offered and compression always on; cropping
     * happens only when isCompress is true, and both callers pass false. The request code is
     * requesst - 1, so slots 1 and 2 come back as 0 and 1 in onActivityResult.
     */
    private void startPhoto(boolean isCompress, int requesst) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(".png")
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .enableCrop(isCompress)
                .compress(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(true)
                .openClickSound(true)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .forResult(requesst-1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (!selectList.isEmpty()) {
                LocalMedia localMedia = selectList.get(0);
                File file;
                // Prefer the compressed output when the picker produced one, since startPhoto
                // requests compression; otherwise upload the original file.
                if (localMedia.isCompressed()) {
                    file = new File(localMedia.getCompressPath());
                } else {
                    file = new File(localMedia.getPath());
                }
                // Only request codes 0 and 1 are handled; the code is passed on as the slot index
                // that upload uses to choose which field and view to fill.
                switch (requestCode) {
                    case 0:
                        upload(file, 0);
                        break;
                    case 1:
                        upload(file, 1);
                        break;
                }
            }
        }
    }

    /**
     * Checks run in order, so an empty name is reported before missing photos and only one toast
     * shows per tap.
     */
    private void checkInputDatas(){
        String num = etNum.getText().toString();
        if (TextUtils.isEmpty(num)) {
            ToastUtils.toastForShort(this, "技能名称不能为空");
        } else if (TextUtils.isEmpty(imagePerson) ||TextUtils.isEmpty(imageCard)) {
            ToastUtils.toastForShort(this, "照片必须上传齐全");
        } else {
            confirm(num);
        }
    }

    /**
     * Sends the certification as form fields: authType 6, the skill name as title1, and the two
     * previously uploaded image URLs as img1 and img2. The loading dialog is dismissed in both
     * callbacks.
     */
    private void confirm(String num){
        loadingDialog.show();
        PostRequest post = OkgoUtil.post("https://www.parttime-api.example/index.php/SubAuthData", SkillCertifyActivity.this)
                .params("authType",6)
                //技能认证
                .params("title1",num)
                .params("img1",imagePerson)
                .params("img2",imageCard);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                loadingDialog.dismiss();
                BaseBean bean = DealResult.getInstance().dealDatas(SkillCertifyActivity.this, response, new TypeToken<BaseBean>() {
                }.getType());
                if (bean != null) {
                    // On code 200 the screen closes, but the server's result message is toasted
                    // for any parsed response, whether it succeeded or not.
                    if (bean.getCode() == 200) {
                        finish();
                    }
                    ToastUtils.toastForShort(SkillCertifyActivity.this, bean.getResult());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                loadingDialog.dismiss();
                ToastUtils.toastForShort(SkillCertifyActivity.this, getString(R.string.bad_net));
            }
        });
    }

    /**
     * Uploads one picked image with type "auth". On code 200 it stores the returned URL and loads
     * it into the slot chosen by i: 0 for image1 and imagePerson, 1 for image2 and imageCard. Any
     * other code shows the server message, and on a network error only the dialog is dismissed, so
     * the slot keeps its previous state.
     */
    private void upload(File file, int i) {
        loadingDialog.show();
        PostRequest post = OkgoUtil.post("https://www.parttime-api.example/index.php/UploadImage", SkillCertifyActivity.this)
                .params("type", "auth")
                .params("images", file);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                loadingDialog.dismiss();
                ImageBean bean = DealResult.getInstance().dealDatas(SkillCertifyActivity.this, response, new TypeToken<ImageBean>() {
                }.getType());
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        ImageBean.BodyBean imageBean = bean.getBody();
                        switch (i) {
                            case 0:
                                imagePerson = imageBean.getImageurl();
                                Glide.with(SkillCertifyActivity.this)
                                        .load(imageBean.getImageurl())
                                        .into(image1);
                                break;
                            case 1:
                                imageCard = imageBean.getImageurl();
                                Glide.with(SkillCertifyActivity.this)
                                        .load(imageBean.getImageurl())
                                        .into(image2);
                                break;
                        }
                    } else {
                        ToastUtils.toastForShort(SkillCertifyActivity.this, bean.getResult());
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

}
