/*
 * Picks one base URL from a configured list so that it matches the scheme of the app server
 * address held in TaskManager's EABConfig, and strips one trailing slash from it.
 */
package com.example.lib.lib.config;

import android.text.TextUtils;

import com.example.lib.lib.TaskManager;

import java.util.List;

public class UrlHelper {

    public static String getConfigUrl(List<String> urls) {
        String url = "";
        if (urls == null || urls.size() == 0) {
        } else {
            String appServer = TaskManager.getInstance().getEabConfig().getAppServer();
            if (!TextUtils.isEmpty(appServer) && appServer.toLowerCase().startsWith("http://")) {
                for (String tmp : urls) {
                    if (!TextUtils.isEmpty(tmp) && tmp.toLowerCase().startsWith("http://")) {
                        url = tmp;
                        if ("/".equals(url.substring(url.length() - 1, url.length()))) {
                            url = url.substring(0, url.length() - 1);
                        }
                        return url;
                    }
                }
            }

            if (!TextUtils.isEmpty(appServer) && appServer.toLowerCase().startsWith("https://")) {
                for (String tmp : urls) {
                    if (!TextUtils.isEmpty(tmp) && tmp.toLowerCase().startsWith("https://")) {
                        url = tmp;
                        if ("/".equals(url.substring(url.length() - 1, url.length()))) {
                            url = url.substring(0, url.length() - 1);
                        }
                        return url;
                    }
                }
            }
            // Reached when appServer has neither scheme or no entry matches it. urls.get(0) is
            // then used whatever its scheme.
            url = urls.get(0);
            if ("/".equals(url.substring(url.length() - 1, url.length()))) {
                url = url.substring(0, url.length() - 1);
            }
        }
        return url;
    }

}
