/*
 * Plays a video from the "url" extra in a VideoView as soon as the screen opens; the back button
 * closes it.
 */
package com.ralbevan.parttimetalent.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.base.BaseActivity;

/**
 * 播放视频：extra "url"
 */
public class VideoPaylerActivity extends BaseActivity {

    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.video_view)
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_payler);
        ButterKnife.bind(this);
        tvMiddleTitle.setText("视频");
        // MediaController adds the standard play, pause and seek bar over the video.
        videoView.setMediaController(new MediaController(this));
        // Uri.parse needs a non-null string, so the "url" extra must be present.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.start();
    }

    @OnClick(R.id.title_left_one_btn)
    public void onViewClicked(View view) {
        finish();
    }
}
