// Stand-in for GSYVideoPlayer: com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer, keeps its URL and title and plays nothing (start = prepared).
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public class StandardGSYVideoPlayer extends FrameLayout {
    private static final int NORMAL = 0, PLAYING = 2, PAUSE = 5;
    private final ImageView backButton, fullscreenButton, startButton;
    private final TextView titleTextView;
    private GSYSampleCallBack callBack;
    private String url, title;
    private int state = NORMAL;
    private boolean fullscreen;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        LinearLayout top = new LinearLayout(context);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        top.addView(backButton);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        top.addView(titleTextView);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == PLAYING) onVideoPause();
                else if (state == PAUSE) onVideoResume(false);
                else startPlayLogic();
            }
        });
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        this.callBack = callBack;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.title = title;
        titleTextView.setText(title);
        setState(NORMAL);
        return true;
    }

    public String getUrl() {
        return url;
    }

    /** Starts "playing" the URL set up: the player is prepared at once. */
    public void startPlayLogic() {
        if (url == null || url.isEmpty()) return;
        setState(PLAYING);
        if (callBack != null) callBack.onPrepared(url, title, this);
    }

    private void setState(int state) {
        this.state = state;
        startButton.setImageResource(state == PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /**
     * Always this view in this stub, even in fullscreen, while GSYVideoPlayer returns the separate
     * fullscreen player when one is showing.
     */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    public boolean isInPlayingState() {
        return state != NORMAL;
    }

    public void onVideoPause() {
        if (state == PLAYING) setState(PAUSE);
    }

    /**
     * The seek flag is ignored in this stub.
     */
    public void onVideoResume(boolean seek) {
        if (state == PAUSE) setState(PLAYING);
    }

    /**
     * Only resets the state and the button icon in this stub, since no media player exists to
     * free.
     */
    public void release() {
        setState(NORMAL);
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /**
     * Only sets the flag and returns this same view in this stub, while GSYVideoPlayer builds a
     * separate fullscreen player, adds it to the window and returns that one.
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        fullscreen = true;
        return this;
    }

    public boolean isIfCurrentIsFullscreen() {
        return fullscreen;
    }

    /** Leaves fullscreen and tells the callback (title, player). */
    public void onBackFullscreen() {
        if (!fullscreen) return;
        fullscreen = false;
        if (callBack != null) callBack.onQuitFullscreen(url, title, this);
    }

    /** Turning to landscape goes fullscreen, back to portrait leaves it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils, boolean actionBar, boolean statusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!fullscreen) startWindowFullscreen(activity, actionBar, statusBar);
        } else if (fullscreen) {
            onBackFullscreen();
        }
    }
}
