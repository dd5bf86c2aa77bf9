/*
 * Gson-mapped media server settings. @SerializedName links JSON keys to fields, and "type" maps by
 * its own name. The URL getters reduce each list to a single base URL through
 * UrlHelper.getConfigUrl, which chooses by the app server's scheme. getType turns the stored int
 * into a ServerType.
 */
package com.example.lib.lib.model;

import com.example.lib.lib.config.UrlHelper;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * App config data model
 */
public class MediaServer {

    private int type;

    @SerializedName("max_file_size")
    private int maxSize;

    @SerializedName("upload_urls")
    private List<String> uploadUrls;
    @SerializedName("download_urls")
    private List<String> downloadUrls;

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Returns one String despite the plural name. It is recomputed from uploadUrls and the current
     * app server on every call.
     */
    public String getUploadUrls() {
        return UrlHelper.getConfigUrl(uploadUrls);
    }

    /**
     * Uses the int overload of valueOf below, not the enum's built-in valueOf(String). For
     * example, 1 gives PRIVATE and 7 gives NONE.
     */
    public ServerType getType() {
        return ServerType.valueOf(type);
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDownloadUrls() {
        return UrlHelper.getConfigUrl(downloadUrls);
    }

    public enum ServerType {
        QINIU(0), PRIVATE(1), RCX(2), NONE(3);

        private int type;

        ServerType(int i) {
            this.type = i;
        }

        public int getType() {
            return type;
        }

        /**
         * Scans every constant for a matching type number. Any value without a match, including
         * negative ones, falls back to NONE rather than null.
         */
        public static ServerType valueOf(int value) {
            for (ServerType serverType : ServerType.values()) {
                if (value == serverType.getType()) {
                    return serverType;
                }
            }
            return ServerType.NONE;
        }
    }

}
