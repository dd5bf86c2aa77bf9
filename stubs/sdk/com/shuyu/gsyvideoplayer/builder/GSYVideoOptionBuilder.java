// Stand-in for GSYVideoPlayer: com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder; build() hands the callback to the player, the display flags have no effect here.
package com.shuyu.gsyvideoplayer.builder;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoOptionBuilder {
    private GSYSampleCallBack callBack;
    private LockClickListener lockClickListener;

    public GSYVideoOptionBuilder setNeedShowWifiTip(boolean b) {
        return this;
    }

    public GSYVideoOptionBuilder setIsTouchWiget(boolean b) {
        return this;
    }

    public GSYVideoOptionBuilder setIsTouchWigetFull(boolean b) {
        return this;
    }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean b) {
        return this;
    }

    public GSYVideoOptionBuilder setLockLand(boolean b) {
        return this;
    }

    public GSYVideoOptionBuilder setAutoFullWithSize(boolean b) {
        return this;
    }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean b) {
        return this;
    }

    public GSYVideoOptionBuilder setNeedLockFull(boolean b) {
        return this;
    }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean b) {
        return this;
    }

    public GSYVideoOptionBuilder setStartAfterPrepared(boolean b) {
        return this;
    }

    public GSYVideoOptionBuilder setVideoAllCallBack(GSYSampleCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public GSYVideoOptionBuilder setLockClickListener(LockClickListener listener) {
        lockClickListener = listener;
        return this;
    }

    /**
     * Only the callback reaches the player in this stub; the flags and the lock listener are
     * dropped, whereas GSYVideoPlayer's build applies every option set on the builder to the
     * player.
     */
    public void build(StandardGSYVideoPlayer player) {
        player.setVideoAllCallBack(callBack);
    }
}
