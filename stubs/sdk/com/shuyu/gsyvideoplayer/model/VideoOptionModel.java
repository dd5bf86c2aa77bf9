// Stand-in for GSYVideoPlayer: com.shuyu.gsyvideoplayer.model.VideoOptionModel, one ijkplayer option.
package com.shuyu.gsyvideoplayer.model;

/**
 * Keeps the category, the name and a String or int value as given.
 */
public class VideoOptionModel {
    private final int category;
    private final String name;
    private final Object value;

    public VideoOptionModel(int category, String name, String value) {
        this(category, name, (Object) value);
    }

    public VideoOptionModel(int category, String name, int value) {
        this(category, name, (Object) value);
    }

    private VideoOptionModel(int category, String name, Object value) {
        this.category = category;
        this.name = name;
        this.value = value;
    }
}
