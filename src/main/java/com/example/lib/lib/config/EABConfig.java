/*
 * Holds app-level settings: a server base address, a pair of push identifiers, an HMS flag and two
 * Blink keys. EABConfig itself has only getters. The nested Builder collects the values through
 * chained setters, and build() copies them into a new EABConfig. Each build() call returns a fresh
 * object, so changing the Builder afterwards leaves configs already built unchanged. Strings never
 * set stay null and hmsPush stays false.
 */
package com.example.lib.lib.config;

import android.text.TextUtils;

public class EABConfig {
    private String appServer;

    private String miAppkey;
    private String miAppId;
    private boolean hmsPush;
    private String blinkCmp;
    private String blinkSniffer;

    public static class Builder {

        private String appServer;
        private String miAppkey;
        private String miAppId;
        private boolean hmsPush;
        private String blinkCmp;
        private String blinkSniffer;


        public Builder setAppServer(String appServer) {
            // 去掉末尾的 "/"
            if (!TextUtils.isEmpty(appServer) && appServer.endsWith("/")) {
                appServer = appServer.substring(0, appServer.length() - 1);
            }
            this.appServer = appServer;
            return this;
        }

        /**
         * appId comes first in the parameter list, which is the reverse of the field order, so
         * callers must pass the id before the key.
         */
        public Builder setMiPush(String appId, String appkey) {
            this.miAppkey = appkey;
            this.miAppId = appId;
            return this;
        }

        public Builder enableHMS(boolean enable) {
            this.hmsPush = enable;
            return this;
        }

        public Builder setBlinkCmp(String appkey) {
            this.blinkCmp = appkey;
            return this;
        }

        public Builder setBlinkSniffer(String appkey) {
            this.blinkSniffer = appkey;
            return this;
        }

        /**
         * Each field is copied one by one, so any new Builder field also needs a line here, or it
         * will be lost at build time.
         */
        public EABConfig build() {
            EABConfig config = new EABConfig();
            config.appServer = appServer;
            config.miAppId = miAppId;
            config.miAppkey = miAppkey;
            config.hmsPush = hmsPush;
            config.blinkCmp = blinkCmp;
            config.blinkSniffer = blinkSniffer;
            return config;
        }

    }

    public String getAppServer() {
        return appServer;
    }

    public String getMiAppkey() {
        return miAppkey;
    }

    public String getMiAppId() {
        return miAppId;
    }

    public boolean isHmsPush() {
        return hmsPush;
    }

    public String getBlinkCmp() {
        return blinkCmp;
    }

    public String getBlinkSniffer() {
        return blinkSniffer;
    }
}
