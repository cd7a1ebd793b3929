/*
 * Plays one video whose address comes in the intent, on a screen with a back arrow and a fixed
 * title. onCreate wires the header, shows a loading toast, then passes the parsed URI to a
 * VideoView that has a MediaController and asks it to play.
 */
package com.obveria.jishi;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.laobencookers_shop.CommonActivity;
import com.obveria.laobencookers_shop.R;
import com.obveria.peisong.application.O2oApplication;

public class testVideoPlayer extends CommonActivity<O2oApplication> {
    /**
     * Only a starting value; onCreate always overwrites it with the video_url extra.
     */
    private String videoUrl = "http://gslb.miaopai.com/stream/0njJFjtN4bdFrZaTp1qHVA__.mp4?vend=miaopai&";


    private VideoView video_view;
    private ImageView back;
    private TextView title;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.video_start_activity);

        back = (ImageView) findViewById(R.id.top_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.top_title);
        title.setText("视频详情");

        videoUrl = getIntent().getStringExtra("video_url");

        ToastUtil.Show(this, "视频加载中，请等待...");

        Uri uri = Uri.parse(videoUrl);

        // The controller, the URI and start() are set in that order; start() runs before the
        // stream is prepared, and VideoView keeps it as a request and plays once preparation
        // completes.
        video_view = (VideoView) findViewById(R.id.video_view);
        //设置视频控制器
        video_view.setMediaController(new MediaController(this));

        //设置视频路径
        video_view.setVideoURI(uri);

        //开始播放视频
        video_view.start();
        video_view.requestFocus();
    }
}
