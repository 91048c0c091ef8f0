/*
 * Collects a name, an ID number and two identity photos, and submits them together for ID-card
 * verification. Each photo is uploaded as soon as it is picked, and only the image URL the server
 * returns is kept. A photo tap calls startPhoto with a request code (1 header, 2 first photo, 3
 * second photo). The picker returns that code to onActivityResult, which passes it to upload.
 * Upload's success callback uses the same code to choose the image view and field to fill.
 * checkInputDatas lets confirm run only when both text fields and both stored URLs are present.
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
import com.ralbevan.parttimetalent.utils.SPUtils;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.ralbevan.parttimetalent.views.IdentityDialog;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

public class IdentityActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.tv_exmple)
    TextView tvExmple;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_num)
    EditText etNum;
    @BindView(R.id.image_header)
    CircleImageView imageHeader;
    @BindView(R.id.image_1)
    ImageView image1;
    @BindView(R.id.image_2)
    ImageView image2;
    @BindView(R.id.image_delete1)
    ImageView imageDelete1;
    @BindView(R.id.image_delete2)
    ImageView imageDelete2;
    /**
     * Server URL of the photo shown in image_1 (request code 2). It is set only by a successful
     * upload and reset to null by image_delete1; checkInputDatas refuses to submit while it is
     * empty.
     */
    private String imagePerson;
    /**
     * Server URL of the photo shown in image_2 (request code 3), with the same lifecycle as
     * imagePerson but cleared by image_delete2.
     */
    private String imageCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity);
        // Binding has to follow setContentView and come before initView, because the annotated
        // view fields stay null until ButterKnife fills them from the inflated layout.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvMiddleTitle.setText("身份证认证");
        tvMiddleTitle.setVisibility(View.VISIBLE);
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        // The avatar URL is read from SPUtils with an empty-string default and handed straight to
        // Glide.
        String headUrl = (String) SPUtils.get(this, "head_url", "");
        Glide.with(this).load(headUrl).into(imageHeader);
    }

    /**
     * The request code given to startPhoto is what later tells onActivityResult and upload which
     * slot to fill. Only the header pick (code 1) turns on cropping.
     */
    @OnClick({R.id.title_left_one_btn, R.id.tv_exmple, R.id.image_header, R.id.image_1, R.id.image_2, R.id.image_delete1, R.id.tv_confirm, R.id.image_delete2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.tv_exmple:
                IdentityDialog dialog=new IdentityDialog(this,0);
                dialog.show();
                break;
            case R.id.tv_confirm:
                checkInputDatas();
                break;
            case R.id.image_header:
                startPhoto(true, 1);
                break;
            case R.id.image_1:
                startPhoto(false, 2);
                break;
            case R.id.image_2:
                startPhoto(false, 3);
                break;
            case R.id.image_delete1:
                // Resetting to the placeholder and nulling the URL together keep the screen and
                // the submit check in step. After a delete, confirm is blocked until a new photo
                // is uploaded.
                image1.setImageResource(R.mipmap.icon_shangchuantianjia);
                imagePerson = null;
                break;
            case R.id.image_delete2:
                image2.setImageResource(R.mipmap.icon_shangchuantianjia);
                imageCard = null;
                break;
        }
    }

    /**
     * Checks run in order: name, then number, then both photo URLs. The first failure shows its
     * toast and stops. For example, with name and number filled but imageCard null, the
     * missing-photos message appears and nothing is sent.
     */
    private void checkInputDatas() {
        String name = etName.getText().toString();
        String num = etNum.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.toastForShort(this, "名字不能为空");

        } else if (TextUtils.isEmpty(num)) {
            ToastUtils.toastForShort(this, "身份证号码不能为空");
        } else if (TextUtils.isEmpty(imagePerson) || TextUtils.isEmpty(imageCard)) {
            ToastUtils.toastForShort(this, "照片必须上传齐全");
        } else {
            confirm(name, num);
        }
    }

    /**
     * Sends authType 2 with the name as title1, the number as title2 and the two uploaded URLs as
     * img1 and img2. The loading dialog shown here is dismissed in both callbacks.
     */
    private void confirm(String name, String num) {
        loadingDialog.show();
        OkgoUtil.post("https://www.app.example/index.php/SubAuthData", this).params("authType", 2)
                .params("title1", name)
                .params("title2", num)
                .params("img1", imagePerson)
                .params("img2", imageCard)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        Type mType = new TypeToken<BaseBean>() {
                        }.getType();
                        // DealResult parses the raw response into a BaseBean through the TypeToken
                        // type. When it returns null, this callback does nothing beyond the
                        // dismissal above.
                        BaseBean parentBean = DealResult.getInstance()
                                .dealDatas(IdentityActivity.this, response, mType);
                        if (parentBean != null) {
                            // Code 200 closes the screen. The server's result text is toasted
                            // whatever the code, so the user sees either the success or the error
                            // message.
                            if (parentBean.getCode() == 200) {
                                finish();
                            }
                            ToastUtils.toastForShort(IdentityActivity.this, parentBean.getResult());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                        ToastUtils.toastForShort(IdentityActivity.this, getString(R.string.bad_net));
                    }
                });
    }

    /**
     * Opens the gallery for a single image, with a camera button and compression. Cropping
     * (free-style, circular dim layer, rotate and scale) applies only when isCut is true.
     * forResult hands requestCode back to onActivityResult.
     */
    private void startPhoto(boolean isCut, int requestCode) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(1)// 最大图片选择数量
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .enableCrop(isCut)
                .compress(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(true)
                .openClickSound(true)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .rotateEnabled(true) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .forResult(requestCode);//结果回调onActivityResult code
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is ignored, leaving the current image and stored URL
        // unchanged.
        if (resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (!selectList.isEmpty()) {
                LocalMedia media = selectList.get(0);
                File f = null;
                // The compressed file is preferred when the library produced one. Images under 100
                // KB are not compressed (minimumCompressSize 100), so the original path is used
                // for them.
                if (media.isCompressed()) {
                    f = new File(media.getCompressPath());
                } else {
                    f = new File(media.getPath());
                }
                // Code 1 uploads with type "head", and codes 2 and 3 with type "auth". Any other
                // code falls through without an upload.
                switch (requestCode) {
                    case 1:
                        upload(f, 1, "head");
                        break;
                    case 2:
                        upload(f, 2, "auth");
                        break;
                    case 3:
                        upload(f, 3, "auth");
                        break;
                }

            }
        }

    }

    /**
     * requestCode is final so the anonymous callback can read it to route the returned URL. The
     * file goes in the "images" parameter.
     */
    private void upload(File f, final int requestCode, String type) {
        loadingDialog.show();
        OkgoUtil.post("https://www.app.example/index.php/UploadImage", this).params("type", type)
                .params("images", f)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        Type mType = new TypeToken<ImageBean>() {
                        }.getType();
                        ImageBean parentBean = DealResult.getInstance()
                                .dealDatas(IdentityActivity.this, response, mType);
                        if (parentBean != null) {
                            if (parentBean.getCode() == 200) {
                                // For code 1 the header URL is only displayed, not stored. For
                                // codes 2 and 3 the URL is saved first and then loaded, so the
                                // field that checkInputDatas tests matches the image on screen.
                                ImageBean.BodyBean bean = parentBean.getBody();
                                switch (requestCode) {
                                    case 1:
                                        Glide.with(IdentityActivity.this).load(bean.getImageurl())
                                                .into(imageHeader);
                                        break;
                                    case 2:
                                        imagePerson = bean.getImageurl();
                                        Glide.with(IdentityActivity.this).load(bean.getImageurl())
                                                .into(image1);
                                        break;
                                    case 3:
                                        imageCard = bean.getImageurl();
                                        Glide.with(IdentityActivity.this).load(bean.getImageurl())
                                                .into(image2);
                                        break;
                                }
                            } else {
                                // A non-200 upload leaves the previous field value and image
                                // untouched and only shows the server's message.
                                ToastUtils.toastForShort(IdentityActivity.this, parentBean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A network failure only closes the loading dialog. The slot keeps
                        // whatever it held before.
                        super.onError(response);
                        loadingDialog.dismiss();
                    }
                });
    }
}
