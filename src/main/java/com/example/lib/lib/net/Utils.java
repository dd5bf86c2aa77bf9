package com.example.lib.lib.net;

import android.content.Context;

import java.io.File;

public class Utils {

    /**
     * The directory downloads are written to, created when missing.
     */
    public static File getAttachDownloadDir(Context context) {
        File dir = new File(context.getFilesDir(), "attach");
        dir.mkdirs();
        return dir;
    }
}
