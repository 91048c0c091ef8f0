/*
 * Shows and replaces the image saved for account type "3". On create it loads the account from
 * GetAccount, shows its value1 image and keeps accountId and weixinUrl. The upload button opens a
 * one-image picker. The picked file is posted to UploadImage, and the returned URL replaces both
 * weixinUrl and the displayed image. The confirm button posts weixinUrl and accountId to
 * EditAccount, and the screen closes on success. Those two fields are the only state shared
 * between the load, upload and confirm paths.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.AccountBean;
import com.ralbevan.parttimetalent.bean.BaseBean;
import com.ralbevan.parttimetalent.bean.ImageBean;
import com.ralbevan.parttimetalent.comm.Constant;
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

import java.io.File;
import java.util.List;

public class WeiXinActivity extends BaseActivity {


    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_upload)
    TextView tvUpload;
    /**
     * Starts empty and is filled only by a successful GetAccount response, so an earlier confirm
     * sends an empty acountid.
     */
    private String accountId = "";
    /**
     * Holds the first account image URL and is overwritten by each successful upload; confirm
     * sends whatever it holds as value1.
     */
    private String weixinUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_xin);
        // Binding must run before initView and before any network callback touches the bound
        // views, or those fields are still null.
        ButterKnife.bind(this);
        initView();
        getDatas();
    }

    private void initView() {
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("微信账户");
    }

    private void getDatas() {
        loadingDialog.show();
        OkgoUtil.post("https://api.jobhub.example/index.php/GetAccount", this)
                .params("accounttype", "3")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        // Parses the response into an AccountBean. A null result skips both the
                        // success and the error branch, so nothing more happens here.
                        AccountBean parentBean = DealResult.getInstance().dealDatas(WeiXinActivity.this, response, new TypeToken<AccountBean>(){}.getType());
                        if(parentBean!=null){
                            if(parentBean.getCode()== 200){
                                // Sets the same flag that a successful EditAccount sets.
                                SPUtils.put(WeiXinActivity.this,Constant.IS_WECHAT,1);
                                setDatas(parentBean.getBody());
                            }else {
                                ToastUtils.toastForShort(WeiXinActivity.this, parentBean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        loadingDialog.dismiss();
                        super.onError(response);
                        ToastUtils.toastForShort(WeiXinActivity.this, getString(R.string.bad_net));
                    }
                });
    }

    private void setDatas(AccountBean.BodyBean bodyBean) {
        Glide.with(this).load(bodyBean.getValue1()).into(image);
        // Concatenating with "" turns the id into the String that EditAccount's acountid parameter
        // receives.
        accountId = bodyBean.getAcountid() + "";
        weixinUrl = bodyBean.getValue1();

    }

    @OnClick({R.id.title_left_one_btn, R.id.tv_confirm, R.id.tv_upload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.tv_confirm:
                confirm();
                break;
            case R.id.tv_upload:
                // No crop, and request code 0, which is the only code onActivityResult turns into
                // an upload.
                startPhoto(false, 0);
                break;
        }
    }


    /**
     * The crop flag switches on the crop options below, and what becomes the request code handed
     * back to onActivityResult.
     */
    private void startPhoto(boolean crop, int what) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)// 最大图片选择数量 int
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .imageFormat(".png")// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                .enableCrop(crop)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .freeStyleCropEnabled(true) // 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(true) // 是否圆形裁剪 true or false
                .openClickSound(true)// 是否开启点击声音 true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .rotateEnabled(true) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .forResult(what);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择结果回调
        if (resultCode == RESULT_OK) {
            // Only the first entry is used, since maxSelectNum is 1.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            File file;
            if (!selectList.isEmpty()) {
                LocalMedia localMedia = selectList.get(0);
                // Uses the compressed copy when one exists. Pictures under 100 kB are not
                // compressed, so they fall back to the original path.
                if (localMedia.isCompressed()) {
                    file = new File(localMedia.getCompressPath());
                } else {
                    file = new File(localMedia.getPath());
                }
                // Request code 0 uploads with type 0; any other request code is ignored.
                switch (requestCode) {
                    case 0:
                        upload(file, 0);
                        break;

                }

            }
        }
    }

    /**
     * The type picks which field the returned URL fills. Only 0 is handled, and it updates
     * weixinUrl and the preview.
     */
    private void upload(File file, int type) {
        loadingDialog.show();
        OkgoUtil.post("https://api.jobhub.example/index.php/UploadImage", this)
                .params("type", "auth")
                .params("images", file)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        ImageBean parentBean = DealResult.getInstance().dealDatas(WeiXinActivity.this, response, new TypeToken<ImageBean>() {
                        }.getType());
                        if (parentBean != null) {
                            if (parentBean.getCode() == 200) {

                                ImageBean.BodyBean bodyBean = parentBean.getBody();
                                switch (type) {
                                    case 0:
                                        weixinUrl = bodyBean.getImageurl();
                                        Glide.with(WeiXinActivity.this).load(bodyBean.getImageurl()).into(image);
                                        break;
                                }
                            } else {
                                ToastUtils.toastForShort(WeiXinActivity.this, parentBean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Unlike the other requests here, a failed upload only dismisses the
                        // dialog and shows no toast.
                        super.onError(response);
                        loadingDialog.dismiss();
                    }
                });
    }


    /**
     * Sends value2 and value3 as empty strings and sends accountId and weixinUrl as they stand,
     * even if the load or upload has not yet filled them.
     */
    private void confirm() {
        loadingDialog.show();
        OkgoUtil.post("https://api.jobhub.example/index.php/EditAccount", this)
                .params("accounttype", "3")
                .params("value1", weixinUrl)
                .params("value2", "")
                .params("value3", "")
                .params("acountid", accountId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        BaseBean parentBean = DealResult.getInstance().dealDatas(WeiXinActivity.this, response, new TypeToken<BaseBean>() {
                        }.getType());
                        if (parentBean != null) {
                            // On 200 the screen is marked and closed. The toast after this block
                            // shows the server message for both success and failure.
                            if (parentBean.getCode() == 200) {
                                SPUtils.put(WeiXinActivity.this, Constant.IS_WECHAT, 1);
                                finish();
                            }
                            ToastUtils.toastForShort(WeiXinActivity.this, parentBean.getResult());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        loadingDialog.dismiss();
                        super.onError(response);
                        ToastUtils.toastForShort(WeiXinActivity.this, getString(R.string.bad_net));
                    }
                });
    }
}
