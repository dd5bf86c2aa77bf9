/*
 * Process-wide holder for the server feature configuration. init() must run before getInstance(),
 * which otherwise throws IllegalArgumentException. The constructor reads cached JSON from the
 * default SharedPreferences under CONFIG_SERVER_SP and parses it with Gson into a ConfigInfo. If
 * nothing is cached, or the text lacks "navi_urls", it falls back to an empty ConfigInfo and
 * clears isExistCache. getMediaServerInfo reads through whatever ConfigInfo was loaded.
 */
package com.example.lib.lib.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.example.lib.lib.HttpClientHelper;
import com.example.lib.lib.TaskDispatcher;
import com.example.lib.lib.model.MediaServer;
import com.google.gson.Gson;

/**
 * App config data manager
 */

public class FeatureConfigManager {
    public static final String TAG = FeatureConfigManager.class.getSimpleName();

    private final static String CONFIG_SERVER_SP = "SERVER_CONFIG";
    private final static String CONFIG_SERVER_URL = "/configuration/all";

    private static FeatureConfigManager mInstance;
    private SharedPreferences mSharedPre;
    private HttpClientHelper mHttpClient;
    private Gson mGson;
    private ConfigInfo mConfig;

    /**
     * Shows whether loadConfig found a usable cached JSON string; set once when the instance is
     * built.
     */
    private boolean isExistCache = false;
    private TaskDispatcher dispatcher;

    private FeatureConfigManager(Context context, HttpClientHelper helper, TaskDispatcher dispatcher) {
        mHttpClient = helper;
        mSharedPre = PreferenceManager.getDefaultSharedPreferences(context);
        mGson = new Gson();
        this.dispatcher = dispatcher;
        loadConfig();
    }

    public static FeatureConfigManager getInstance() {
        if (mInstance == null)
            throw new IllegalArgumentException("Feature config manager not initial yet!");
        return mInstance;
    }

    /**
     * Each call builds a new instance and replaces the previous one, which reloads the cached
     * config from preferences.
     */
    public static void init(Context context, HttpClientHelper helper, TaskDispatcher dispatcher) {
        mInstance = new FeatureConfigManager(context, helper, dispatcher);
    }


    /**
     * Goes through mConfig.getFeatures(), so the result depends on whether cached JSON was parsed
     * or an empty ConfigInfo was created.
     */
    public MediaServer getMediaServerInfo() {
        return mConfig.getFeatures().getMediaServer();
    }

    public boolean isExistCache() {
        return isExistCache;
    }

    private void loadConfig() {
        String content = mSharedPre.getString(CONFIG_SERVER_SP, "");
        // The "navi_urls" substring check is a simple text test that runs before parsing, so a
        // cached string without that key is treated the same as no cache.
        if (TextUtils.isEmpty(content) || !content.contains("navi_urls")) {
            isExistCache = false;
            mConfig = new ConfigInfo();
        } else {
            isExistCache = true;
            mConfig = mGson.fromJson(content, ConfigInfo.class);
        }
    }

    /**
     * Each constant carries a fixed int, from 0 for CONFIG_REDPACKET up to 18 for
     * CONFIG_REMOTE_CONTROL. Use getValue() for that number, not ordinal().
     */
    public enum ConfigType {
        CONFIG_REDPACKET(0),
        CONFIG_VOIP(1),
        CONFIG_CONF_CALL(2),
        CONFIG_PIN(3),
        CONFIG_FRIEND(4),
        CONFIG_ORG_STRUCTURE(5),
        CONFIG_REGISTRATION(6),
        CONFIG_VOICE_INPUT(7),
        CONFIG_LOCATION(8),
        CONFIG_WORK(9),
        CONFIG_EMOTICON(10),
        CONFIG_CONF_CALL_VISITOR_ENABLE(11),
        CONFIG_SMS_ENABLE(12),
        CONFIG_PRIVACY(13),
        CONFIG_WATER_MARK_ENABLE(14),
        CONFIG_MOMENT(15),
        CONFIG_PUSH(16),
        CONFIG_QR_CODE(17),
        CONFIG_REMOTE_CONTROL(18);

        int value;

        ConfigType(int i) {
            value = i;
        }

        public int getValue() {
            return value;
        }
    }
}
