// Stand-in for GSYVideoPlayer: com.shuyu.gsyvideoplayer.GSYVideoManager, the shared manager; leaves a player's fullscreen on back.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager extends GSYVideoBaseManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /** True if a player of this activity was fullscreen and has now left it. */
    public static boolean backFromWindowFull(Context context) {
        StandardGSYVideoPlayer full = context instanceof Activity ? findFull(((Activity) context).getWindow().getDecorView()) : null;
        if (full == null) return false;
        full.onBackFullscreen();
        return true;
    }

    private static StandardGSYVideoPlayer findFull(View v) {
        if (v instanceof StandardGSYVideoPlayer && ((StandardGSYVideoPlayer) v).isIfCurrentIsFullscreen()) return (StandardGSYVideoPlayer) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                StandardGSYVideoPlayer p = findFull(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }
}
