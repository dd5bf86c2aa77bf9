/*
 * Keeps app-wide values in static fields: a token key constant, a CSS style block, and a session
 * id, registration id and files-directory path that callers set and that last as long as the
 * process.
 */
package com.selnetix.zdxm.utils;

import android.content.Context;

public class Contexts {

    public static final String TOKEN = "token";
    /**
     * css
     */
    public static String css = "<style type=\"text/css\"> img " +
            "{max-width: 100% !important;height:auto !important;" +
            "}body {" + "margin-right:4px;" + "margin-left:4px;" + "margin-top:10px;" + "font-size:14px;" +
            "word-wrap:break-word;" + "" + "}</style>";

    private static String mSettingPath = "";

    private static String sessionId;

    public static void setRegistrationID(String registrationID) {
        Contexts.registrationID = registrationID;
    }

    private static String registrationID;

    public static void initPath(Context context) {
        // Until initPath runs, mSettingPath stays the empty string it was declared with.
        mSettingPath = context.getFilesDir().getPath();
    }

    public static void setSessionId(String mSessionId) {
        Contexts.sessionId = mSessionId;
    }

    private static String itype;

}
