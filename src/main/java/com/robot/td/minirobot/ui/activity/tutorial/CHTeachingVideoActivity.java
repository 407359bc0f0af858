/*
 * Builds the video address from the server_url string plus a fixed path, swaps it for the
 * application proxy's URL for that address and starts playback as soon as the views are set up.
 * Back and pause follow the same full-screen and release rules as the album.
 */
package com.robot.td.minirobot.ui.activity.tutorial;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.BaseActivity;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.utils.ResUtils;

/**
 * Plays the teaching video from the app's server through the caching proxy.
 */
public class CHTeachingVideoActivity extends BaseActivity {

    @Override
    protected void initViews() {
        setContentView(R.layout.ch_activity_teaching_video);
        JzvdStd player = findViewById(R.id.videoPlayer);
        String url = ResUtils.getString(R.string.server_url) + "video/teach.mp4";
        player.setUp(MyApplication.getInstance().getProxy().getProxyUrl(url), ResUtils.getString(R.string.teaching_video));
        player.startVideo();
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when it dealt with back itself, such as leaving full screen;
        // only otherwise does the activity close.
        if (!Jzvd.backPress())
            super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }
}
