// Stand-in for GSYVideoPlayer: com.shuyu.gsyvideoplayer.player.IjkPlayerManager, keeps the ijkplayer log level.
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager {
    private static int logLevel;

    public static void setLogLevel(int level) {
        logLevel = level;
    }
}
