// Stand-in for GSYVideoPlayer: com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack, player events (objects: title, player).
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {
    public void onPrepared(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }
}
