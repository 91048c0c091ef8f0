/*
 * Shows and edits a user's self-introduction, a photo grid and a video grid, and submits all three
 * to a server. onCreateView binds the views, builds both four-column grids, and loads the profile
 * through getDatas and setDatas, which end each grid with an empty "add" item. Media is picked
 * through PictureSelector or the system recorder and arrives in onActivityResult. From there
 * upload or uploadVideo post the file and pass the returned URLs to the adapters with addAllStart.
 * checkInputDatas joins the adapter contents into delimited strings, confirm posts them, and a 200
 * reply reloads the profile; one loading dialog, created in onCreate, is shown and dismissed
 * around each request.
 */
package com.ralbevan.parttimetalent.fragment.daren;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.adapter.PhotoAdapter;
import com.ralbevan.parttimetalent.adapter.VideoAdapter;
import com.ralbevan.parttimetalent.bean.BaseBean;
import com.ralbevan.parttimetalent.bean.ImageBean;
import com.ralbevan.parttimetalent.bean.MySelfInfoBean;
import com.ralbevan.parttimetalent.inter.PositionInter;
import com.ralbevan.parttimetalent.ui.IntroduceActivity;
import com.ralbevan.parttimetalent.ui.WorkExperienceActivity;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.LogUtils;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.SDCardUtils;
import com.ralbevan.parttimetalent.utils.SPUtils;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.ralbevan.parttimetalent.utils.WaterMarkUtil;
import com.ralbevan.parttimetalent.views.MyProgressLoading;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IntroduceFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach only when the host activity implements OnFragmentInteractionListener, and
     * cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.rl_experience)
    RelativeLayout rlExperience;
    @BindView(R.id.rl_introduce)
    RelativeLayout rlIntroduce;
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; the bound views
     * can only be used between those two calls.
     */
    Unbinder unbinder;
    private PhotoAdapter mAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    /**
     * Shared by upload, uploadVideo and confirm; each shows it before posting and dismisses it
     * from its own callbacks.
     */
    private MyProgressLoading loadingDialog;
    @BindView(R.id.video_recyclerView)
    LRecyclerView videoRecyclerView;
    @BindView(R.id.tv_experience)
    TextView tvExperience;
    /**
     * Reused one-element list: upload clears it and adds the newly uploaded image before handing
     * it to mAdapter.addAllStart.
     */
    private ArrayList<MySelfInfoBean.BodyBean.ImgBean> images;
    /**
     * Text sent as selfinfo by checkInputDatas; setDatas sets it from the server and onResume from
     * the "introduce" preference, and whichever ran last wins.
     */
    private String introduce;
    private VideoAdapter videoAdapter;
    private LRecyclerViewAdapter videoLRecyclerViewAdapter;
    /**
     * Reused one-element list, like images, holding the video whose cover upload has just
     * finished.
     */
    private ArrayList<MySelfInfoBean.BodyBean.ViedoBean> videos;

    public IntroduceFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment IntroduceFragment.
     */
    public static IntroduceFragment newInstance(String param1, String param2) {
        IntroduceFragment fragment = new IntroduceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once here, so the same dialog exists for the fragment's whole life and every
        // request callback dismisses that same instance.
        loadingDialog = new MyProgressLoading(getActivity(), R.style.DialogStyle);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_introduce, container, false);
        // Binding comes first because initView and getDatas both use the bound views, which are
        // null until bind returns.
        unbinder = ButterKnife.bind(this, view);
        initView();
        // Runs after initView because setDatas fills mAdapter and videoAdapter, which initView
        // creates.
        getDatas();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so a value stored under the "introduce" key while another screen
        // was in front is shown and later submitted.
        introduce = (String) SPUtils.get(getActivity(), "introduce", "");
        tvIntroduce.setText(introduce);
    }

    private void initView() {
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        // Removing a photo through the adapter's callback also calls checkInputDatas, which
        // submits the shortened list at once unless introduce is empty and both grids hold only
        // their add items.
        mAdapter = new PhotoAdapter(getActivity(), new PositionInter() {
            @Override
            public void callBack(int position) {
                mAdapter.remove(position);
                checkInputDatas();
            }
        });
        images = new ArrayList<>();
        // Starts empty; setDatas fills it with the server list plus the add item once getDatas
        // returns.
        mAdapter.setDataList(new ArrayList<MySelfInfoBean.BodyBean.ImgBean>());
        lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<MySelfInfoBean.BodyBean.ImgBean> lists = mAdapter.getDataList();
                // Guards against get(position) on an empty list, which is the state before
                // setDatas has run.
                if (!lists.isEmpty()) {
                    MySelfInfoBean.BodyBean.ImgBean imageBean = mAdapter.getDataList().get(position);
                    int len = mAdapter.getItemCount();
                    if (TextUtils.isEmpty(imageBean.getUserimg()) && position == len - 1)//如果最后一个item为添加图片
                    {
                        // len counts the add item, so 7 means six photos are already shown; with
                        // five photos len is 6 and the picker opens for one image, returned with
                        // request code 1.
                        if (len >= 7)//最多上传6张图片
                        {
                            ToastUtils.toastForShort(getActivity(), "最多上传6张图片");
                        } else {
                            startPhoto(false, 1, PictureMimeType.ofImage(), 1);

                        }
                    }
                }
            }
        });
        videos = new ArrayList<>();
        videoRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        videoAdapter = new VideoAdapter(getActivity(), new PositionInter() {
            @Override
            public void callBack(int position) {
                videoAdapter.remove(position);
                checkInputDatas();
            }
        });
        videoAdapter.setDataList(new ArrayList<MySelfInfoBean.BodyBean.ViedoBean>());
        videoLRecyclerViewAdapter = new LRecyclerViewAdapter(videoAdapter);
        videoRecyclerView.setAdapter(videoLRecyclerViewAdapter);
        videoRecyclerView.setPullRefreshEnabled(false);
        videoRecyclerView.setLoadMoreEnabled(false);
        videoLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MySelfInfoBean.BodyBean.ViedoBean videoBean = videoAdapter.getDataList().get(position);
                int len = videoAdapter.getItemCount();
                if (TextUtils.isEmpty(videoBean.getCover()) && position == len - 1)//如果最后一个item为添加视频
                {
                    // With three videos plus the add item the count is 4 and the limit toast
                    // shows; with two it is 3 and startVideo opens, returning request code 2.
                    if (videoAdapter.getItemCount() >= 4)//最多上传3个视频
                    {
                        ToastUtils.toastForShort(getActivity(), "最多上传3个视频");
                    } else {
                        startVideo(false, 2, PictureMimeType.ofVideo(), 1);
                    }
                }
            }
        });
    }

    private void getDatas() {
        // Loads the profile; the parsed body reaches setDatas only while the fragment is still
        // added, since the reply can arrive after it has been detached.
        OkgoUtil.post("https://www.talent-app.example/index.php/MySelfInfo", getActivity())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        MySelfInfoBean parentBean = DealResult.getInstance().dealDatas(getActivity(), response, new TypeToken<MySelfInfoBean>() {
                        }.getType());
                        if (parentBean != null && isAdded()) {
                            setDatas(parentBean.getBody());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (isAdded()) {
                            // The bad_net toast also waits for isAdded, because getString needs an
                            // attached fragment.
                            ToastUtils.toastForShort(getActivity(), getString(R.string.bad_net));
                        }
                    }
                });

    }

    /**
     * Rebuilds the screen from the server body. selfinfo goes to the text view, the introduce
     * field and the "introduce" preference, so onResume shows the same text. Each list gets one
     * empty-URL item appended, or is replaced by a list holding just that item when the server
     * sent none; a profile with no videos therefore gives a video grid of length 1.
     */
    private void setDatas(MySelfInfoBean.BodyBean bodyBean) {
        if (bodyBean != null) {

            List<MySelfInfoBean.BodyBean.ImgBean> imageList = bodyBean.getImg();
            List<MySelfInfoBean.BodyBean.ViedoBean> videoList = bodyBean.getViedo();
            introduce = bodyBean.getSelfinfo();
            tvIntroduce.setText(bodyBean.getSelfinfo());
            SPUtils.put(getActivity(), "introduce", bodyBean.getSelfinfo());

            if (imageList != null) {
                // The empty-url placeholder always ends the list, a full one too: checkInputDatas
                // leaves the last item out, and a tap on it past 6 images tells the limit.
                MySelfInfoBean.BodyBean.ImgBean placeholder = new MySelfInfoBean.BodyBean.ImgBean();
                placeholder.setUserimg("");
                imageList.add(placeholder);
            } else {
                imageList = new ArrayList<>();
                MySelfInfoBean.BodyBean.ImgBean placeholder = new MySelfInfoBean.BodyBean.ImgBean();
                placeholder.setUserimg("");
                imageList.add(placeholder);
            }

            if (videoList != null) {
                // Likewise for videos, with the 3-video limit checked on click.
                MySelfInfoBean.BodyBean.ViedoBean placeholder = new MySelfInfoBean.BodyBean.ViedoBean();
                placeholder.setCover("");
                videoList.add(placeholder);
            } else {
                videoList = new ArrayList<>();
                MySelfInfoBean.BodyBean.ViedoBean placeholder = new MySelfInfoBean.BodyBean.ViedoBean();
                placeholder.setCover("");
                videoList.add(placeholder);
            }
            // Clearing before addAll means repeated loads, such as the one after a successful
            // confirm, replace the grids instead of stacking duplicates.
            mAdapter.clear();
            videoAdapter.clear();
            mAdapter.addAll(imageList);
            recyclerView.refresh();
            videoAdapter.addAll(videoList);
            videoRecyclerView.refresh();

        }

    }

    public void onButtonPressed(Uri uri) {
        // With no listener found in onAttach the call does nothing.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity it has left.
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; the bound views must not be used after this.
        unbinder.unbind();
    }


    @OnClick({R.id.rl_introduce, R.id.rl_experience, R.id.tv_confirm})
    public void onViewClicked(View view) {
        // The intent is built up front but only the rl_introduce branch uses it, with a type extra
        // of 0.
        Intent intent = new Intent(getActivity(), IntroduceActivity.class);
        switch (view.getId()) {
            case R.id.rl_introduce:
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.rl_experience:
                startActivity(new Intent(getActivity(), WorkExperienceActivity.class));
                break;
            case R.id.tv_confirm:
                // The confirm button submits through the same check that photo and video removal
                // use.
                checkInputDatas();
                break;
        }
    }

    /**
     * A host that implements this receives the Uri passed to onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    //开启相机和照片
    private void startPhoto(boolean showCamera, int type, int mimeType, int num) {
        // Opens the picker for mimeType with up to num selections, and the result comes back under
        // request code type. showCamera only switches cropping, while isCamera(true) always shows
        // the camera button.
        PictureSelector.create(getActivity())
                .openGallery(mimeType)        //	全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(num)
                .previewImage(true)//是否可预览图片
                .isCamera(true)//是否显示拍照按钮
                .imageFormat(".png")// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// 加载图片大小 0~1之间
                .enableCrop(showCamera)// 是否裁剪
                .compress(true)// 是否压缩
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(true)//是否转换为圆形
                .openClickSound(true)
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .synOrAsy(true)//也可同步或异步
                .rotateEnabled(true) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .forResult(type);
    }

    //开启相机和视频
    private void startVideo(boolean showCamera, int type, int mimeType, int num) {
        // The result comes back under request code type, which is 2 from the video grid, and
        // onActivityResult routes it to uploadVideo.
        PictureSelector.create(getActivity())
                .openGallery(mimeType)        //	全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(2)
                .previewImage(true)//是否可预览图片
                .isCamera(true)//是否显示拍照按钮

                .sizeMultiplier(0.5f)// 加载图片大小 0~1之间
                .enableCrop(showCamera)// 是否裁剪
                .compress(true)// 是否压缩
                .openClickSound(true)
                .synOrAsy(true)//也可同步或异步
                .rotateEnabled(true) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片

                .videoQuality(1)// 视频录制质量 0 or 1
                .videoMaxSecond(10)// 显示多少秒以内的视频
                .recordVideoSecond(10)//视频录制秒数
                .previewVideo(true)// 是否可预览视频
                .forResult(type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick or recording leaves both grids unchanged.
        if (Activity.RESULT_OK == resultCode) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

            File file = null;
            // Only the first selected item is used, and its compressed copy is preferred whenever
            // the picker made one.
            if (!selectList.isEmpty()) {
                LocalMedia localMedia = selectList.get(0);
                if (localMedia.isCompressed()) {
                    file = new File(localMedia.getCompressPath());
                } else
                    file = new File(localMedia.getPath());
            }

            switch (requestCode) {
                case 1:
                    // Request code 1 comes from the photo grid; the image is uploaded with type
                    // "daren" and no video bean.
                    upload(file, 1, "daren", null);
                    break;
                case 2:
                    // Request code 2 comes from startVideo; the file then goes through the
                    // two-step video and cover upload.
                    uploadVideo(file);
                    break;
                case 111:
                    // Request code 111 is the one recordVideo uses for the system recorder; the
                    // path is looked up from the uri in the returned intent.
                    Uri uri = data == null ? null : data.getData();
                    // Without a uri, or when the query yields no row, there is no path and the
                    // empty one names no file, so nothing is uploaded.
                    String videoPath = uri == null ? null : getUriPath(uri, null);
                    File videoFile = new File(videoPath == null ? "" : videoPath);
                    if (videoFile.exists()) {
                        uploadVideo(videoFile);
                    }

                    break;
            }
        }
    }

    /**
     * @param uploadKind 1 上传图片，5 上传视频封面
     */
    private void upload(File file, final int uploadKind, String type, MySelfInfoBean.BodyBean.ViedoBean bean) {
        // Posts file to UploadImage. On a 200 reply the returned URL becomes either a new photo
        // item (kind 1) or the cover of bean (kind 5), which is then added to the matching
        // adapter. The dialog is dismissed on any reply, and a non-200 code shows the server's
        // result text instead.
        loadingDialog.show();
        OkgoUtil.post("https://www.talent-app.example/index.php/UploadImage", getActivity())
                .params("type", type)
                .params("images", file)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        ImageBean parentBean = DealResult.getInstance().dealDatas(getActivity(), response, new TypeToken<ImageBean>() {
                        }.getType());
                        if (parentBean != null && isAdded()) {
                            if (parentBean.getCode() == 200) {
                                ImageBean.BodyBean bodyBean = parentBean.getBody();
                                switch (uploadKind) {
                                    case 1:
                                        MySelfInfoBean.BodyBean.ImgBean imageBean = new MySelfInfoBean.BodyBean.ImgBean();
                                        imageBean.setUserimg(bodyBean.getImageurl());
                                        images.clear();
                                        images.add(imageBean);

                                        // The photo is only added to the grid here; it reaches the
                                        // server on the next checkInputDatas, from the confirm
                                        // button or a removal.
                                        mAdapter.addAllStart(images);
                                        recyclerView.refreshComplete(mAdapter.getItemCount());
                                        // PictureSelector's cache directory is cleared after each
                                        // photo upload.
                                        PictureFileUtils.deleteCacheDirFile(getActivity());
                                        break;
                                    case 5:
                                        // bean already holds the video URL set in uploadVideo, and
                                        // the cover URL completes it so checkInputDatas can write
                                        // it as video#cover.
                                        bean.setCover(bodyBean.getImageurl());
                                        videos.clear();
                                        videos.add(bean);

                                        videoAdapter.addAllStart(videos);
                                        recyclerView.refreshComplete(videoAdapter.getItemCount());
                                        // Unlike a photo, a finished video item is submitted at
                                        // once.
                                        checkInputDatas();
                                        break;
                                }
                            } else {
                                ToastUtils.toastForShort(getActivity(), parentBean.getResult());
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
     * 调用系统相机进行视频录制
     *
     * @param context    上下文
     * @param limitTime  录制时间
     * @param size       视频大小
     */
    public void recordVideo(Context context, int limitTime, int size) {
        // Builds a system ACTION_VIDEO_CAPTURE intent whose result returns with request code 111.
        // A size or limitTime of 0 leaves that limit unset.
        Intent i = new Intent();
        // 开启摄像头
        i.setAction(MediaStore.ACTION_VIDEO_CAPTURE);

        // 视频质量，1为最好，0为最差
        i.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

        i.addCategory(Intent.CATEGORY_DEFAULT);

        // 录制视频的大小（MB）
        if (size != 0) {
            // size is in megabytes and becomes bytes: 5 gives 5 * 1024 * 1024 = 5242880.
            i.putExtra(MediaStore.EXTRA_SIZE_LIMIT, size * 1024 * 1024L);
        }
        // 录制视频的时长
        if (limitTime != 0) {
            // EXTRA_DURATION_LIMIT is read in seconds.
            i.putExtra(MediaStore.EXTRA_DURATION_LIMIT, limitTime);
        }

        File file = createVideoFile(getActivity());
        // The recorder starts only when a file came back; its output uri is a new MediaStore entry
        // that points at that file's absolute path.
        if (file != null) {
            // 视频文件插入媒体库
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(i, 111);
        }
    }

    /**
     * 创建存储录制视频的地址
     *
     * @param context
     * @return
     */
    private File createVideoFile(Context context) {
        // The name is "VIDEO_" plus the local time as yyyyMMdd_HHmmss and ".mp4", under
        // SDCardUtils.getApplicationPath. Two calls within the same second share a name, and an
        // existing file is reused as is.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String videoPath = SDCardUtils.getApplicationPath(context) + "VIDEO_" + timeStamp + ".mp4";
        File file = new File(videoPath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
        // The File is returned whether or not createNewFile succeeded; a failure is only printed.
        return file;
    }

    private String getUriPath(Uri uri, String selection) {
        // Returns the DATA column of the first row the query yields, or null when the cursor is
        // null or empty; an opened cursor is always closed.
        String path = null;
        Cursor cursor = getActivity().getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    private void uploadVideo(File file) {
        loadingDialog.show();
        // Posts the video under the "viedo" key; the dialog shown just before stays up through the
        // cover upload that follows.
        OkgoUtil.post("https://www.talent-app.example/index.php/UploadViedo", getActivity())
                .params("viedo", file)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A video upload runs in two steps. The video is posted first, then a
                        // watermarked file derived from it is uploaded as the cover (uploadKind 5),
                        // and that cover upload dismisses the loading dialog. The dialog is
                        // dismissed here only on a non-200 code.
                        final ImageBean parentBean = DealResult.getInstance().dealDatas(getActivity(), response, new TypeToken<ImageBean>() {
                        }.getType());
                        if (parentBean != null && isAdded()) {
                            if (parentBean.getCode() == 200) {
                                // The cover is derived from the same local file by WaterMarkUtil,
                                // and the server's video URL goes on a new item whose cover upload
                                // fills in the rest.
                                File coverFile = WaterMarkUtil.addWater(file, getActivity());
                                MySelfInfoBean.BodyBean.ViedoBean videoBean = new MySelfInfoBean.BodyBean.ViedoBean();
                                videoBean.setUserviedo(parentBean.getBody().getViedourl());

                                upload(coverFile, 5, "cover", videoBean);

                            } else {
                                loadingDialog.dismiss();
                                ToastUtils.toastForShort(getActivity(), parentBean.getResult());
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

    private void checkInputDatas() {
        // Builds the strings confirm sends, with each list's last item, the add entry, skipped.
        // Photo URLs are joined with "@", and each video becomes URL#cover, also joined with "@".
        // For example, photos a and b plus the add item (size 3) run i = 0 and 1; i = 1 equals
        // size - 2, giving "a@b". One video u with cover c gives "u#c", and a list holding only
        // the add item gives "".
        String imgUrl = "", videoUrl = "";
        // 最后一项是添加按钮，不参与提交
        List<MySelfInfoBean.BodyBean.ImgBean> imageList = mAdapter.getDataList();
        for (int i = 0; i < imageList.size() - 1; i++) {
            if (i == imageList.size() - 2) {
                imgUrl += imageList.get(i).getUserimg();
            } else
                imgUrl += imageList.get(i).getUserimg() + "@";
        }
        List<MySelfInfoBean.BodyBean.ViedoBean> videoList = videoAdapter.getDataList();
        for (int i = 0; i < videoList.size() - 1; i++) {
            if (i == videoList.size() - 2) {
                videoUrl += videoList.get(i).getUserviedo() + "#" + videoList.get(i).getCover() ;
            } else
                videoUrl += videoList.get(i).getUserviedo() + "#" + videoList.get(i).getCover()  + "@";
        }
        // Submission needs a non-empty introduce, a real photo or a real video; the grids are
        // tested as sizes above 1 because of the add item.
        if (TextUtils.isEmpty(introduce) && imageList.size() <= 1 && videoList.size() <= 1) {
            ToastUtils.toastForShort(getActivity(), "请先填写自我介绍或上传图片、视频，其中一项");

        } else {
            confirm(introduce, imgUrl, videoUrl);
        }
    }

    /**
     * @param introduce 自我介绍
     * @param imgUrls   图片
     * @param videoUrls 视频
     */
    private void confirm(String introduce, String imgUrls, String videoUrls) {
        LogUtils.i(introduce);
        loadingDialog.show();
        // Sends the three strings as userimg, userviedo and selfinfo. On a 200 reply getDatas
        // reloads the profile, rebuilding both grids from the saved state, and the server's result
        // text is shown for any parsed reply.
        OkgoUtil.post("https://www.talent-app.example/index.php/SubUserSelf", getActivity())
                .params("userimg", imgUrls)
                .params("userviedo", videoUrls)
                .params("selfinfo", introduce)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        BaseBean parentBean = DealResult.getInstance().dealDatas(getActivity(), response, new TypeToken<BaseBean>() {
                        }.getType());
                        if (parentBean != null && isAdded()) {
                            if (parentBean.getCode() == 200) {
                                getDatas();
                            }
                            ToastUtils.toastForShort(getActivity(), parentBean.getResult());
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network failure only dismisses the dialog, and the grids keep their
                        // unsent contents.
                        loadingDialog.dismiss();
                    }
                });
    }
}
