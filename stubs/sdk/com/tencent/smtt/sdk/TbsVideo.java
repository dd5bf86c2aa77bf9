// Stand-in for Tencent X5 com.tencent.smtt.sdk.TbsVideo: no X5 video player here.
package com.tencent.smtt.sdk;

import android.content.Context;

public class TbsVideo {
    public static boolean canUseTbsPlayer(Context context) {
        return false;
    }

    public static void openVideo(Context context, String videoUrl) {
    }
}
