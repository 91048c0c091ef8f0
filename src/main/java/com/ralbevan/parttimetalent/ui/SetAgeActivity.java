/*
 * Collects the avatar and birth date for a user profile and submits them with the sex and nickname
 * already kept in SPUtils. Tapping the header opens PictureSelector, and onActivityResult uploads
 * the chosen file; the upload reply sets imageUrl and shows the image. Tapping the age text opens
 * AgeDialog, which calls back getAge to fill age, star and the age label. confirm needs both an
 * uploaded image and a filled age label before it posts. On a 200 reply it stores head_url and
 * moves on to SetLabel1211Activity.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.ralbevan.parttimetalent.inter.GetAgeInter;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.SPUtils;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.ralbevan.parttimetalent.views.AgeDialog;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

public class SetAgeActivity extends BaseActivity implements GetAgeInter {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.image_header)
    CircleImageView imageHeader;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Server URL of the uploaded avatar; it stays empty until an upload reply with code 200 sets
     * it, and confirm refuses to post while it is empty.
     */
    private String imageUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_age);
        ButterKnife.bind(this);
    }

    /**
     * Opens the gallery for a single image with the camera entry on, compression on
     * (minimumCompressSize 100) and cropping off. The result comes back to onActivityResult under
     * request code 188, so both places must use the same number.
     */
    private void startPic() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(PictureMimeType.PNG)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)// glide 加载图片大小
                .setOutputCameraPath("/CustomPath")
                .enableCrop(false)
                .compress(true)
                .hideBottomControls(true)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .previewEggs(false)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .forResult(188);
    }

    @OnClick({R.id.image_header, R.id.title_left_one_btn, R.id.tv_age, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_header:
                startPic();
                break;
            case R.id.tv_confirm:
                confirm();
                break;
            case R.id.tv_age:
                // Passing this twice makes the activity both the dialog's context and its
                // GetAgeInter, so the chosen date comes back through getAge.
                AgeDialog dialog = new AgeDialog(this,this,false);
                dialog.show();
                break;
        }
    }

    /**
     * Reads sex and nick_name saved earlier under those keys, with empty strings as the defaults,
     * then checks the two values this screen owns and posts the whole profile; age and star go out
     * as getAge last set them.
     */
    private void confirm() {
        String sex = (String) SPUtils.get(SetAgeActivity.this, "sex", "");
        String nickName = (String) SPUtils.get(SetAgeActivity.this, "nick_name", "");
        if(TextUtils.isEmpty(imageUrl)){
            ToastUtils.toastForShort(SetAgeActivity.this,"请先上传头像");
            return;
        }
        // The check goes on the label text, which getAge fills in the same call that sets age and
        // star.
        if(TextUtils.isEmpty(tvAge.getText().toString())){
            ToastUtils.toastForShort(SetAgeActivity.this,"请先选择年龄");
            return;
        }
        // The loading dialog is shown before the request and dismissed at the top of both
        // callbacks, so every reply path closes it.
        loadingDialog.show();
        OkgoUtil.post("https://www.talent-api.example/index.php/InitUserBasic", this)
                .params("sex", sex)
                .params("nickname", nickName)
                .params("birth", age)
                .params("zodiac", star)
                .params("headurl", imageUrl)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        BaseBean parentBean = DealResult.getInstance().dealDatas(SetAgeActivity.this, response, new TypeToken<BaseBean>() {
                        }.getType());
                        // A null result from DealResult leaves the screen as it is. Only code 200
                        // saves the avatar URL under head_url and opens the label step; any other
                        // code shows the server's result text.
                        if (parentBean != null) {
                            if (parentBean.getCode() == 200) {
                                SPUtils.put(SetAgeActivity.this,"head_url",imageUrl);
                                startActivity(new Intent(SetAgeActivity.this, SetLabel1211Activity.class));
                            } else {
                                ToastUtils.toastForShort(SetAgeActivity.this, parentBean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                        ToastUtils.toastForShort(SetAgeActivity.this, getString(R.string.bad_net));
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // Only a RESULT_OK return for request 188 is handled, and because
                    // maxSelectNum(1) allows a single pick, the first entry is the chosen image.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (!selectList.isEmpty()) {
                        LocalMedia media = selectList.get(0);
                        File imageFile = null;
                        // Prefers the compressed file when PictureSelector made one, otherwise
                        // uses the original path.
                        if (media.isCompressed()) {
                            imageFile = new File(media.getCompressPath());
                        } else {
                            imageFile = new File(media.getPath());
                        }
                        upload(imageFile);
                    }
                    break;
            }

        }
    }

    /**
     * Birth date as y-m-d and the star name; getAge is the only writer of these fields, and
     * confirm sends them.
     */
    private String age;
    private String star;

    @Override
    public void getAge(int y, int m, int d, String star) {
        // Parts are joined without zero padding. For example, y=1995, m=7, d=3 gives 1995-7-3, and
        // the label then shows 1995-7-3, four spaces and the star in brackets.
        age = y+"-"+ m +"-" +d;
        this.star = star;
        tvAge.setText(y+"-"+ m +"-" +d + "    (" + star +")");
    }
    /**
     * Sends the file as the images field with type head; a 200 reply stores the returned URL in
     * imageUrl and loads it into the round header view with Glide.
     */
    private void upload(File imageFile) {
        loadingDialog.show();
        OkgoUtil.post("https://www.talent-api.example/index.php/UploadImage", this)
                .params("type", "head")
                .params("images", imageFile)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        ImageBean parentBean = DealResult.getInstance().dealDatas(SetAgeActivity.this, response, new TypeToken<ImageBean>() {
                        }.getType());
                        if (parentBean != null) {
                            if (parentBean.getCode()==200) {
                                ImageBean.BodyBean bean = parentBean.getBody();
                                imageUrl = bean.getImageurl();
                                Glide.with(SetAgeActivity.this).load(imageUrl).into(imageHeader);
                            } else {
                                ToastUtils.toastForShort(SetAgeActivity.this,parentBean.getResult());
                            }
                        }
                    }

                    // A failed upload only closes the loading dialog, leaving imageUrl as it was,
                    // so confirm still needs a later successful upload.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                    }
                });
    }
}
