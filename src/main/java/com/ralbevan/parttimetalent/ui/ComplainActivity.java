/*
 * Lets a user file a complaint with a title, a body and up to two pictures. The add button opens a
 * picker limited to two images. onActivityResult turns each pick into its compressed or original
 * file and uploads it: upload fills firstImageUrl and iv_image1, and uploadSecond fills
 * secondImageUrl and iv_image2. The delete buttons hide a slot and clear its URL. Confirm joins
 * whichever URLs are set with "@" and posts them with the title, the body and curruserId. The
 * loadingDialog inherited from BaseActivity is shown by the uploads and dismissed by every
 * response callback.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.adapter.AddImageAdapter;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.BaseBean;
import com.ralbevan.parttimetalent.bean.ComPlainImageBean;
import com.ralbevan.parttimetalent.utils.CustomDialog;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.List;

public class ComplainActivity extends BaseActivity {
    private ImageView back;
    private TextView tv_middle_title;
    private ImageView iv_delete1;
    private ImageView iv_delete2;
    private ImageView iv_add;
    private EditText complain_title;
    private EditText complain_content;
    private TextView tv_confirm;

    /**
     * Read from the "curruserId" intent extra in onCreate and sent as ts_userid with the
     * complaint.
     */
    private String curruserId;

    private String title;
    private String content;
    private RelativeLayout rl_image1;
    private RelativeLayout rl_image2;
    private ImageView iv_image1;
    private ImageView iv_image2;
    /**
     * Null means slot 1 holds no uploaded picture, either because nothing has been uploaded yet or
     * because it was deleted; the confirm handler relies on this to build imageUrls.
     */
    private String firstImageUrl;
    private String secondImageUrl;
    /**
     * Set by onActivityResult and read there straight away: 1 means two images were picked and
     * both uploads run, 2 means one image was picked and only upload runs.
     */
    private int nums;
    /**
     * The first and second picked items from the latest picker result; media1 is only assigned
     * when two images were picked.
     */
    LocalMedia media;
    LocalMedia media1;
    private AddImageAdapter mAdapter;
    /**
     * The img value sent with the complaint, rebuilt on each confirm tap from the two slot URLs.
     */
    private String imageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        curruserId = getIntent().getStringExtra("curruserId");
        complain_title = findViewById(R.id.et_complain_title);
        complain_content = findViewById(R.id.et_complain_content);
        iv_image1 = findViewById(R.id.iv_image1);
        iv_image2 = findViewById(R.id.iv_image2);
        iv_delete1 = findViewById(R.id.image_delete1);
        iv_delete2 = findViewById(R.id.image_delete2);
        rl_image1 = findViewById(R.id.rl_image1);
        rl_image2 = findViewById(R.id.rl_image2);
        tv_middle_title = findViewById(R.id.tv_middle_title);
        tv_middle_title.setVisibility(View.VISIBLE);
        tv_middle_title.setText("投诉");
        tv_confirm = findViewById(R.id.tv_confirm);
        back = findViewById(R.id.title_left_one_btn);
        back.setVisibility(View.VISIBLE);
        iv_add = findViewById(R.id.iv_add);

        initListener();
    }

    private void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 上传投诉信息
                title = complain_title.getText().toString();
                content = complain_content.getText().toString();

                // Example: first "a", second "b" gives "a@b"; first "a", second null gives "a";
                // first null, second "b" gives "b"; both null gives null.
                if (secondImageUrl == null) {
                    imageUrls = firstImageUrl;
                } else if (firstImageUrl == null) {
                    imageUrls = secondImageUrl;
                } else {
                    imageUrls = firstImageUrl + "@" + secondImageUrl;
                }

                // Title is checked before content, so only one toast shows at a time; pictures are
                // optional.
                if (TextUtils.isEmpty(title)) {
                    ToastUtils.toastForShort(ComplainActivity.this, "标题不能为空");
                } else if (TextUtils.isEmpty(content)) {
                    ToastUtils.toastForShort(ComplainActivity.this, "投诉内容不能为空");
                } else {
                    // Sends the user id, the typed text and the joined image URLs as form
                    // parameters.
                    OkgoUtil.post("https://www.service.example/index.php/ComplaintUser", ComplainActivity.this)
                            .params("ts_userid", curruserId)
                            .params("title", title)
                            .params("content", content)
                            .params("img", imageUrls)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    Log.i("提交投诉：", response.body().toString());
                                    loadingDialog.dismiss();
                                    // DealResult parses the body into a BaseBean. Only code 200
                                    // opens the success dialog; a null result or any other code
                                    // leaves the screen open, and this callback adds no message of
                                    // its own.
                                    BaseBean baseBean = DealResult.getInstance().dealDatas(ComplainActivity.this, response, new TypeToken<BaseBean>() {
                                    }.getType());
                                    if (baseBean != null) {
                                        if (baseBean.getCode() == 200) {
                                            CustomDialog dialog = new CustomDialog(ComplainActivity.this);
                                            dialog.show();
                                            dialog.setHintText("已投诉成功！");
                                            // Only this button ends the screen after success,
                                            // closing the dialog first and then the activity.
                                            dialog.setRightButton("确认", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                    finish();
                                                }
                                            });
                                        }
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    loadingDialog.dismiss();
                                    ToastUtils.toastForShort(ComplainActivity.this, getString(R.string.bad_net));
                                }
                            });

                }


            }
        });
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //上传图片
                startPhoto(false, 2);
            }
        });
        iv_delete1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only hides the slot and forgets its URL; nothing is sent to the server, and the
                // ImageView keeps its old picture until a later upload loads a new one.
                rl_image1.setVisibility(View.GONE);
                firstImageUrl = null;
            }
        });
        iv_delete2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_image2.setVisibility(View.GONE);
                secondImageUrl = null;
            }
        });
    }

    /**
     * isCrop is passed to enableCrop, and type becomes the request code that comes back in
     * onActivityResult. At most two images can be picked, matching the two slots.
     */
    private void startPhoto(boolean isCrop, int type) {
        PictureSelector.create(ComplainActivity.this).openGallery(PictureMimeType.ofImage())
                // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(2)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(".png")
                // 拍照保存图片格式后缀,默认jpeg
                .isZoomAnim(true)
                // 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)
                // glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .enableCrop(isCrop)
                //是否裁剪
                .compress(true)
                // 是否压缩
                .freeStyleCropEnabled(true)
                // 裁剪框是否可拖拽
                .circleDimmedLayer(true)
                // 是否圆形裁剪
                .openClickSound(true)
                // 是否开启点击声音
                .minimumCompressSize(100)
                // 小于100kb的图片不压缩
                .synOrAsy(true)
                //同步true或异步false 压缩 默认同步
                .rotateEnabled(true) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .forResult(type);//结果回调onActivityResult code

    }

    /**
     * Holds the latest picker result; it is reassigned on every successful pick.
     */
    List<LocalMedia> selectList;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns another result code, so both slots and their URLs stay as
        // they were.
        if (resultCode == RESULT_OK) {
            selectList = PictureSelector.obtainMultipleResult(data);
            File f = null;
            File f1 = null;
            if (!selectList.isEmpty()) {
                // The picker allows at most two items, so this branch reads indices 0 and 1 and
                // shows both slots.
                if (selectList.size() > 1) {
                    rl_image1.setVisibility(View.VISIBLE);
                    rl_image2.setVisibility(View.VISIBLE);
                    for (int i = 0; i < selectList.size(); i++) {
                        media = selectList.get(0);
                        media1 = selectList.get(1);
                    }
                    // Each image's own compression flag decides whether its compressed or its
                    // original path is used.
                    if (media.isCompressed()) {
                        f = new File(media.getCompressPath());
                    } else {
                        f = new File(media.getPath());
                    }
                    f1 = new File(media1.isCompressed() ? media1.getCompressPath() : media1.getPath());
                    nums = 1;
                } else {
                    // With one pick, only slot 1 is shown and replaced; slot 2 and secondImageUrl
                    // keep whatever state they had before.
                    rl_image1.setVisibility(View.VISIBLE);
                    for (int i = 0; i < selectList.size(); i++) {
                        media = selectList.get(0);
                    }
                    if (media.isCompressed()) {
                        f = new File(media.getCompressPath());
                    } else {
                        f = new File(media.getPath());

                    }
                    nums = 2;
                }
                // The request code must match the one passed to forResult in startPhoto; any other
                // code skips the uploads.
                switch (requestCode) {
                    case 2:
                        // Both uploads run at the same time. The first fills firstImageUrl and
                        // iv_image1, the second fills secondImageUrl and iv_image2, so their
                        // finishing order does not matter.
                        if (nums == 1) {
                            upload(f, 2, "auth");
                            uploadSecond(f1, 2, "auth");
                        } else {
                            upload(f, 2, "auth");

                        }

                        break;

                }
            }

        }
    }

    /**
     * Posts one file to the image endpoint under "images" with the given type. On code 200, msgSys
     * 2 stores the returned URL in firstImageUrl and loads it into iv_image1 with Glide. Any other
     * code shows the server's result text. The callers here always pass msgSys 2 and type "auth".
     */
    private void upload(File file, final int msgSys, String type) {
        // The same dialog serves both uploads, so whichever response arrives first dismisses it.
        loadingDialog.show();
        Log.i("打印f", file.getPath());
        OkgoUtil.post("https://www.service.example/index.php/UploadImage", this)
                .params("type", type)
                .params("images", file)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("大厅上传：", response.body().toString());
                        loadingDialog.dismiss();
                        ComPlainImageBean baseBean = DealResult.getInstance().dealDatas(ComplainActivity.this, response, new TypeToken<ComPlainImageBean>() {
                        }.getType());
                        if (baseBean != null) {
                            if (baseBean.getCode() == 200) {
                                ComPlainImageBean.BodyBean imageBean = baseBean.getBody();
                                switch (msgSys) {
                                    case 2:
                                        firstImageUrl = imageBean.getImageurl();
                                        Glide.with(ComplainActivity.this).load(imageBean.getImageurl()).into(iv_image1);
                                        break;
                                }
                            } else {
                                // A failed upload leaves firstImageUrl unchanged, so confirm still
                                // sends the earlier URL, or none.
                                ToastUtils.toastForShort(ComplainActivity.this, baseBean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network error dismisses the dialog and nothing more: the slot stays
                        // visible, and firstImageUrl keeps its previous value.
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Same as upload, but it fills the second slot (secondImageUrl, iv_image2) and shows a success
     * toast.
     */
    private void uploadSecond(File file, final int msgSys, String type) {
       loadingDialog.show();
        OkgoUtil.post("https://www.service.example/index.php/UploadImage", this)
                .params("type", type)
                .params("images", file)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("大厅上传：", response.body().toString());
                        loadingDialog.dismiss();
                        ComPlainImageBean baseBean = DealResult.getInstance().dealDatas(ComplainActivity.this, response, new TypeToken<ComPlainImageBean>() {
                        }.getType());
                        if (baseBean != null) {
                            if (baseBean.getCode() == 200) {
                                ComPlainImageBean.BodyBean imageBean = baseBean.getBody();
                                switch (msgSys) {
                                    case 2:
                                        secondImageUrl = imageBean.getImageurl();
                                        Glide.with(ComplainActivity.this).load(imageBean.getImageurl()).into(iv_image2);
                                        // Only the second upload shows this toast, so a
                                        // single-image pick succeeds without a success message.
                                        ToastUtils.toastForShort(ComplainActivity.this, "上传图片成功");
                                        break;
                                }
                            } else {
                                ToastUtils.toastForShort(ComplainActivity.this, baseBean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Like upload, a failure here leaves secondImageUrl unchanged.
                        loadingDialog.dismiss();
                    }
                });
    }

}
