// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer: the option category and log level constants.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {
    public static final int IJK_LOG_SILENT = 8;
    public static final int OPT_CATEGORY_FORMAT = 1, OPT_CATEGORY_CODEC = 2, OPT_CATEGORY_PLAYER = 4;
}
