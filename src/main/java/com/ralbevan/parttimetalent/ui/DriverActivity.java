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

import java.io.File;
import java.util.List;

public class DriverActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.et_num)
    EditText etNum;
    @BindView(R.id.tv_exmple)
    TextView tvExmple;
    @BindView(R.id.image_1)
    ImageView image1;
    @BindView(R.id.image_delete1)
    ImageView imageDelete1;
    @BindView(R.id.image_2)
    ImageView image2;
    @BindView(R.id.image_delete2)
    ImageView imageDelete2;
    /**
     * These hold the server URLs of the two uploaded photos, not local paths. Each is set only
     * after its upload returns 200 and is cleared by its delete button.
     */
    private String imagePerson;
    private String imageCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver);
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("驾驶证认证");
        tvMiddleTitle.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.title_left_one_btn, R.id.image_1, R.id.image_delete1, R.id.image_2,
            R.id.image_delete2, R.id.tv_exmple, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.image_1:
                startPhoto(false, 0);
                break;
            // Restores the placeholder and clears the URL, so checkInputDatas refuses to submit
            // until a new photo is uploaded.
            case R.id.image_delete1:
                image1.setImageResource(R.mipmap.icon_shangchuantianjia);
                imagePerson = null;
                break;
            case R.id.image_2:
                startPhoto(false, 1);
                break;
            case R.id.image_delete2:
                image2.setImageResource(R.mipmap.icon_shangchuantianjia);
                imageCard = null;
                break;
            case R.id.tv_exmple:
                IdentityDialog dialog = new IdentityDialog(this, 2);
                dialog.show();
                break;
            case R.id.tv_confirm:
                checkInputDatas();
                break;
        }
    }

    /**
     * Both callers pass crop as false, so enableCrop is off; type becomes the request code.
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
                .enableCrop(crop)// 是否裁剪
                .compress(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(true)// 是否圆形裁剪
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
        if (resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (!selectList.isEmpty()) {
                LocalMedia media = selectList.get(0);
                File f = null;
                if (media.isCompressed()) {
                    f = new File(media.getCompressPath());
                } else {
                    f = new File(media.getPath());
                }

                // Request code 0 is the first photo (image1, imagePerson) and 1 is the second
                // (image2, imageCard). Other codes are ignored.
                switch (requestCode) {
                    case 0:
                        upload(f, 0);
                        break;
                    case 1:
                        upload(f, 1);
                        break;
                }
            }
        }
    }

    /**
     * Checks run in order: first the number, then both photos. Both URLs must exist, so a photo
     * still uploading, or whose upload failed, blocks submission.
     */
    private void checkInputDatas() {
        String num = etNum.getText().toString();
        if (TextUtils.isEmpty(num)) {
            ToastUtils.toastForShort(this, "证件编号不能为空");
        }else if(TextUtils.isEmpty(imagePerson) || TextUtils.isEmpty(imageCard)){
            ToastUtils.toastForShort(this, "照片必须上传齐全");
        }else{
            confirm(num);
        }
    }

    /**
     * Sends authType 8 with the number as title1 and the two photo URLs. The activity finishes
     * only on code 200, but the server message is toasted either way.
     */
    private void confirm(String num) {
        loadingDialog.show();
        OkgoUtil.post("https://www.parttime-server.example/index.php/SubAuthData", this)
                .params("authType", 8)
                .params("title1", num)
                .params("img1", imagePerson)
                .params("img2", imageCard)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        BaseBean parentBean =
                                DealResult.getInstance().dealDatas(DriverActivity.this, response, new TypeToken<BaseBean>() {
                                }.getType());

                        if (parentBean != null) {
                            if (parentBean.getCode() == 200) {
                                finish();
                            }
                            ToastUtils.toastForShort(DriverActivity.this, parentBean.getResult());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                        ToastUtils.toastForShort(DriverActivity.this, getString(R.string.bad_net));
                    }
                });
    }

    /**************上传图片开始***************/
    private void upload(File f, int requestCode) {
        loadingDialog.show();
        // Every photo is uploaded with type "auth", whichever slot it is for.
        OkgoUtil.post("https://www.parttime-server.example/index.php/UploadImage", this)
                .params("type", "auth")
                .params("images", f)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();

                        ImageBean parentBean =
                                DealResult.getInstance().dealDatas(DriverActivity.this, response, new TypeToken<ImageBean>() {
                                }.getType());

                        if (parentBean != null) {
                            if (parentBean.getCode() == 200) {
                                ImageBean.BodyBean bean = parentBean.getBody();
                                // The preview is replaced only after a successful upload, so a
                                // failed upload keeps the previous picture and URL. If the same
                                // slot is picked again before a reply arrives, the reply that
                                // lands last wins.
                                switch (requestCode) {
                                    case 0:
                                        imagePerson = bean.getImageurl();
                                        Glide.with(DriverActivity.this)
                                                .load(bean.getImageurl())
                                                .into(image1);
                                        break;
                                    case 1:
                                        imageCard = bean.getImageurl();
                                        Glide.with(DriverActivity.this)
                                                .load(bean.getImageurl())
                                                .into(image2);
                                        break;
                                }
                            } else {
                                ToastUtils.toastForShort(DriverActivity.this, parentBean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failure only closes the dialog. No message is shown and the slot keeps
                        // its earlier value.
                        super.onError(response);
                        loadingDialog.dismiss();
                    }
                });
    }
    /**************上传图片结束***************/
}
