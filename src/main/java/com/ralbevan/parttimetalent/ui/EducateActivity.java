/*
 * Collects the school name, certificate number and photos for an education check and submits them.
 * Each photo slot fills in three steps. A tap opens the picture selector with the slot number as
 * request code. onActivityResult takes the single chosen file. upload sends it and stores the
 * returned image address in imageUrls at that slot before showing it. The submit button checks
 * both text fields and both addresses, and only then calls confirm.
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

import java.io.File;
import java.util.List;

/**
 * 学历认证：学校、证书编号和两张证书照片（authType 7）
 */
public class EducateActivity extends BaseActivity {

    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_num)
    EditText etNum;
    @BindView(R.id.image_1)
    ImageView image1;
    @BindView(R.id.image_2)
    ImageView image2;
    /**
     * Holds the server addresses of the uploaded photos: index 0 for the first image view, 1 for
     * the second. A slot is null until its upload succeeds, and its delete button sets it back to
     * null.
     */
    private String[] imageUrls = new String[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_educate);
        ButterKnife.bind(this);
        tvMiddleTitle.setText("学历认证");
    }

    @OnClick({R.id.title_left_one_btn, R.id.image_1, R.id.image_delete1, R.id.image_2,
            R.id.image_delete2, R.id.tv_exmple, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.image_1:
                startPhoto(0);
                break;
            case R.id.image_delete1:
                // The address is cleared along with the picture, so the submit check rejects the
                // form until this slot is uploaded again.
                image1.setImageResource(R.mipmap.icon_shangchuantianjia);
                imageUrls[0] = null;
                break;
            case R.id.image_2:
                startPhoto(1);
                break;
            case R.id.image_delete2:
                image2.setImageResource(R.mipmap.icon_shangchuantianjia);
                imageUrls[1] = null;
                break;
            case R.id.tv_exmple:
                new IdentityDialog(this, 1).show();
                break;
            case R.id.tv_confirm:
                String name = etName.getText().toString();
                String num = etNum.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.toastForShort(this, "学校名称不能为空");
                } else if (TextUtils.isEmpty(num)) {
                    ToastUtils.toastForShort(this, "证书编号不能为空");
                } else if (TextUtils.isEmpty(imageUrls[0]) || TextUtils.isEmpty(imageUrls[1])) {
                    ToastUtils.toastForShort(this, "照片必须上传齐全");
                } else {
                    confirm(name, num);
                }
                break;
        }
    }

    /**
     * The request code is the photo slot, 0 or 1. onActivityResult passes it on to upload as the
     * index, so these numbers must match the imageUrls slots.
     */
    private void startPhoto(int requestCode) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .isCamera(true)
                .compress(true)
                .forResult(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick does not return RESULT_OK, so the slot keeps whatever it had.
        if (resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (!selectList.isEmpty()) {
                LocalMedia media = selectList.get(0);
                // Uses the compressed copy when the selector made one, otherwise the original
                // path. Only the first selection is read, which matches maxSelectNum(1).
                upload(new File(media.isCompressed() ? media.getCompressPath() : media.getPath()), requestCode);
            }
        }
    }

    /**
     * Sends the school as title1, the number as title2 and the two addresses as img1 and img2. On
     * code 200 the screen closes, and the server's message is toasted either way.
     */
    private void confirm(String name, String num) {
        loadingDialog.show();
        OkgoUtil.post("https://www.parttime-server.example/index.php/SubAuthData", this)
                .params("authType", 7)
                .params("title1", name)
                .params("title2", num)
                .params("img1", imageUrls[0])
                .params("img2", imageUrls[1])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        BaseBean parentBean = DealResult.getInstance().dealDatas(EducateActivity.this, response, new TypeToken<BaseBean>() {
                        }.getType());
                        if (parentBean != null) {
                            if (parentBean.getCode() == 200) {
                                finish();
                            }
                            ToastUtils.toastForShort(EducateActivity.this, parentBean.getResult());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                        ToastUtils.toastForShort(EducateActivity.this, getString(R.string.bad_net));
                    }
                });
    }

    /**
     * Each upload shows the loading dialog and overwrites its slot only on code 200, so a refused
     * upload keeps any earlier address. A network error only closes the dialog.
     */
    private void upload(File f, final int index) {
        loadingDialog.show();
        OkgoUtil.post("https://www.parttime-server.example/index.php/UploadImage", this)
                .params("type", "auth")
                .params("images", f)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        ImageBean parentBean = DealResult.getInstance().dealDatas(EducateActivity.this, response, new TypeToken<ImageBean>() {
                        }.getType());
                        if (parentBean != null) {
                            if (parentBean.getCode() == 200) {
                                // The address is stored before Glide loads the picture, so the
                                // submit check already passes while the image is still being
                                // fetched.
                                imageUrls[index] = parentBean.getBody().getImageurl();
                                Glide.with(EducateActivity.this).load(imageUrls[index])
                                        .into(index == 0 ? image1 : image2);
                            } else {
                                ToastUtils.toastForShort(EducateActivity.this, parentBean.getResult());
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
