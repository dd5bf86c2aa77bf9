/*
 * A live-video player that layers a cover image underneath and a set of fullscreen controls on top
 * of the standard player. The screen registers two listeners through the setters. Zoom clicks and
 * pan/tilt menu indexes are passed to them only when they are set. The controls row is shown when
 * the fullscreen window opens and hidden again on return.
 */
package com.selnetix.zdxm.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnetix.zdxm.R;
import com.selnetix.zdxm.ui.activity.ProjectVideoActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.welnorel.rep.dlroundmenuview.DLRoundMenuView;
import com.welnorel.rep.dlroundmenuview.Interface.OnMenuClickListener;

/**
 * The live-video player: a cover image until playback starts, and in fullscreen its own zoom
 * buttons (iv_fang_da, iv_suo_xiao) and pan/tilt menu, reported to the screen's listeners.
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {

    /**
     * Added directly to this view, so hiding it does not affect the player's own views.
     */
    private final ImageView cover;
    /**
     * The controls row is visible only while in fullscreen.
     */
    private final View controls;
    private ProjectVideoActivity.OnclickListener onclickListener;
    private ProjectVideoActivity.OnMenuClickListener onMenuClickListener;

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Index 0 puts the cover behind every child the super constructor added.
        addView(cover, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Inflating with this as root attaches the controls above the player and cover.
        inflate(context, R.layout.sample_cover_video, this);
        controls = findViewById(R.id.ll_cover_controls);
        // One listener serves both zoom buttons; the receiver tells them apart by v's id.
        OnClickListener zoom = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclickListener != null) {
                    onclickListener.onclick(v);
                }
            }
        };
        findViewById(R.id.iv_fang_da).setOnClickListener(zoom);
        findViewById(R.id.iv_suo_xiao).setOnClickListener(zoom);
        ((DLRoundMenuView) findViewById(R.id.dl_cover_menu)).setOnMenuClickListener(new OnMenuClickListener() {
            @Override
            public void OnMenuClick(int index) {
                if (onMenuClickListener != null) {
                    // The menu index is passed on unchanged.
                    onMenuClickListener.onMenuClick(index);
                }
            }
        });
    }

    public void loadCoverImage(String url, int defaultRes) {
        // The cover is made visible again on each load, so it shows until the next startPlayLogic
        // hides it.
        cover.setVisibility(VISIBLE);
        // defaultRes serves as both placeholder and error image.
        Glide.with(getContext()).load(url).apply(new RequestOptions().placeholder(defaultRes).error(defaultRes)).into(cover);
    }

    @Override
    public void startPlayLogic() {
        super.startPlayLogic();
        // The cover is hidden only if the player is already in a playing state once super returns;
        // otherwise it stays visible.
        if (isInPlayingState()) {
            cover.setVisibility(GONE);
        }
    }

    @Override
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        controls.setVisibility(VISIBLE);
        return super.startWindowFullscreen(context, actionBar, statusBar);
    }

    @Override
    public void onBackFullscreen() {
        super.onBackFullscreen();
        // The controls are hidden after super has handled the return from fullscreen.
        controls.setVisibility(GONE);
    }

    public void setOnclickListener(ProjectVideoActivity.OnclickListener onclickListener) {
        this.onclickListener = onclickListener;
    }

    public void setOnMenuClickListener(ProjectVideoActivity.OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }
}
