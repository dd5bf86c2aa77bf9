/*
 * Static helpers with no shared state; each method stands on its own.
 */
package com.selnetix.zdxm.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import java.util.List;

/**
 * Small view, unit and text helpers.
 */
public class ToolUtils {

    /**
     * Large and extra-large screens count as tablets.
     */
    public static boolean isTabletDevice(Context context) {
        // The masked size is compared by value: LARGE and XLARGE pass, while UNDEFINED, SMALL and
        // NORMAL fail.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Gives a horizontal bar a plain track (bgColor) and fill (progressColor); colours are ARGB.
     */
    public static void setProgressStyle(Context context, ProgressBar progressBar, int bgColor, int progressColor) {
        // Layer 0 is the track. Layer 1 is the fill, which ClipDrawable reveals from the left
        // according to its level.
        LayerDrawable layer = new LayerDrawable(new Drawable[]{new ColorDrawable(bgColor),
                new ClipDrawable(new ColorDrawable(progressColor), Gravity.LEFT, ClipDrawable.HORIZONTAL)});
        // ProgressBar finds its layers by these platform ids, so both are needed for the fill to
        // follow progress.
        layer.setId(0, android.R.id.background);
        layer.setId(1, android.R.id.progress);
        progressBar.setProgressDrawable(layer);
    }

    /**
     * Countdown text to the second, e.g. 90061000 ms gives "1天1小时1分1秒".
     */
    public static String getTimeShort(long millis) {
        // Milliseconds below a second are dropped, and no part is zero-padded. For example,
        // 3600500 ms gives "0天1小时0分0秒".
        long s = millis / 1000;
        return s / 86400 + "天" + s % 86400 / 3600 + "小时" + s % 3600 / 60 + "分" + s % 60 + "秒";
    }

    /**
     * Duration text to the minute, e.g. 90061000 ms gives "1天1小时1分钟".
     */
    public static String getTimeMin(long millis) {
        // Whole minutes only: 90061000 ms is 1501 minutes, so 1501/1440 = 1 day, 61/60 = 1 hour
        // and 1501 % 60 = 1 minute.
        long m = millis / 60000;
        return m / 1440 + "天" + m % 1440 / 60 + "小时" + m % 60 + "分钟";
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds positive values to the nearest pixel. For example, 10 dp at density
        // 2.75 is 27.5, which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        // This is the inverse of dip2px, with the same rounding.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int showColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * True for a list holding at least one element.
     */
    public static boolean isList(List list) {
        return list != null && list.size() > 0;
    }

    /**
     * Hides the soft keyboard of the activity's window.
     */
    public static void closeSoft(Activity activity) {
        // With nothing focused, the decor view still provides a window token.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String getTextIsNotNull(String text) {
        return text == null ? "" : text;
    }

    public static String getVersionName(Context context) {
        try {
            // This reads the app's own package; if it is not found, the result is "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
