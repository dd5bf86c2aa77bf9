/*
 * Holds four strings exposed only by getters; with no setters and an empty constructor, every
 * field stays null unless something writes the private fields directly.
 */
package com.example.lib.lib.model;

/**
 * 获取token
 */
public class MediaTokenInfo {
    private String target;
    private String token;
    private String domain;
    private String server;

    public MediaTokenInfo() {
    }

    public String getTarget() {
        return target;
    }

    public String getToken() {
        return token;
    }

    public String getDomain() {
        return domain;
    }

    public String getServer() {
        return server;
    }
}
