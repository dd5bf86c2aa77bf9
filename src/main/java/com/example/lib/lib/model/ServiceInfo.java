/*
 * A mutable row model for the home screen grid. state tells the view whether to draw a section
 * title or a tile, content holds the text, and the two int fields carry drawable resource ids.
 */
package com.example.lib.lib.model;

/**
 * 首页服务格: state 1 = section title, 2 = tile; iconUri and textDrawable are drawable ids.
 */
public class ServiceInfo {
    private int state;
    private String content;
    /**
     * Holds an int resource id, not a URI string. It reads 0 when unset.
     */
    private int iconUri;
    private int textDrawable;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIconUri() {
        return iconUri;
    }

    public void setIconUri(int iconUri) {
        this.iconUri = iconUri;
    }

    public int getTextDrawable() {
        return textDrawable;
    }

    public void setTextDrawable(int textDrawable) {
        this.textDrawable = textDrawable;
    }
}
