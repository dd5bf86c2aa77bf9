// Stand-in for GSYVideoPlayer: com.shuyu.gsyvideoplayer.utils.Debuger.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    /**
     * Always logs in this stub, while GSYVideoPlayer's Debuger logs only after debugging is
     * enabled.
     */
    public static void printfError(String log) {
        Log.e("GSYVideoPlayer", log);
    }
}
