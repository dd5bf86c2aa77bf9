/*
 * Shows one video whose address and title come from the intent extras. onCreate sets the player up
 * and starts playback, and the fullscreen button switches orientation and opens the fullscreen
 * window. The lifecycle methods pass pause, resume and release to getCurrentPlayer(), so they
 * reach whichever player is on screen. The OrientationUtils made in onCreate is shared by the
 * fullscreen click, back handling and onDestroy, so it must exist before any of them run.
 */
package com.selnetix.zdxm.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.selnetix.zdxm.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 视频播放: plays the video at the "uri" extra, titled by the "title" extra.
 */
public class VideoPlayer extends BaseActivity {

    private StandardGSYVideoPlayer videoPlayer;
    private OrientationUtils orientationUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        String title = getIntent().getStringExtra("title");
        ActionBar actionBar = new ActionBar();
        // A null title falls back to "视频" for the bar only; setUp below still gets the raw title,
        // which may be null.
        actionBar.setTitle(title == null ? "视频" : title);
        actionBar.setOptionVisible(View.INVISIBLE);
        videoPlayer = findViewById(R.id.video_player);
        videoPlayer.setUp(getIntent().getStringExtra("uri"), false, title);
        // The player's own back button is hidden, so back goes only through onBackPressed.
        videoPlayer.getBackButton().setVisibility(View.GONE);
        // Built after videoPlayer is found because it is bound to that player.
        orientationUtils = new OrientationUtils(this, videoPlayer);
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Orientation is switched before the fullscreen window opens.
                orientationUtils.resolveByClick();
                videoPlayer.startWindowFullscreen(mContext, true, true);
            }
        });
        videoPlayer.startPlayLogic();
    }

    @Override
    public void onBackPressed() {
        // Portrait is restored first. If backFromWindowFull closed a fullscreen window, the
        // activity stays open.
        orientationUtils.backToProtVideo();
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        videoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        videoPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player and the orientation listener are released after super.onDestroy.
        videoPlayer.getCurrentPlayer().release();
        orientationUtils.releaseListener();
    }
}
