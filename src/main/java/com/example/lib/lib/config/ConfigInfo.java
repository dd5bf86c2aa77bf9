/*
 * Holds the server's feature settings as parsed by Gson: features comes from the top-level object,
 * and mediaServer comes from its media_server key through the SerializedName mapping.
 */
package com.example.lib.lib.config;

import com.example.lib.lib.model.MediaServer;
import com.google.gson.annotations.SerializedName;

/**
 * Server feature config, cached as JSON under SERVER_CONFIG.
 */
public class ConfigInfo {
    private Features features;

    public Features getFeatures() {
        return features;
    }

    public static class Features {
        @SerializedName("media_server")
        private MediaServer mediaServer;

        public MediaServer getMediaServer() {
            return mediaServer;
        }
    }
}
