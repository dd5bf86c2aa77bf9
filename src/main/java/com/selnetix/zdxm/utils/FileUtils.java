/*
 * Holds an extension-to-MIME table that is built once in the static block. getMimeTypeByFileType
 * is the one lookup: the image, video and audio checks test its prefix, and isFile is true when
 * none of them match. The cache part adds up the internal and external cache directories with the
 * recursive sizeOf and formats the total. clearAllCache empties the same two directories through
 * the recursive delete.
 */
package com.selnetix.zdxm.utils;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * File kinds and MIME types by file-name extension; the app's cache size and clearing.
 */
public class FileUtils {

    /**
     * This is the fallback for unknown or missing extensions. Because it is not image, video or
     * audio, such paths count as documents in isFile.
     */
    private static final String DEFAULT_MIME = "application/octet-stream";
    private static final Map<String, String> MIME = new HashMap<>();

    static {
        // The array is flat, alternating extension then type, so its length must stay even because
        // the loop reads i + 1. Keys must be lower case, because lookups lower-case the extension.
        // A repeated key keeps the later type.
        String[] pairs = {
                "jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif",
                "bmp", "image/bmp", "webp", "image/webp",
                "mp4", "video/mp4", "3gp", "video/3gpp", "avi", "video/x-msvideo", "mov", "video/quicktime",
                "mkv", "video/x-matroska", "wmv", "video/x-ms-wmv", "flv", "video/x-flv", "mpg", "video/mpeg",
                "mpeg", "video/mpeg",
                "mp3", "audio/mpeg", "wav", "audio/x-wav", "amr", "audio/amr", "aac", "audio/aac",
                "m4a", "audio/mp4", "ogg", "audio/ogg", "wma", "audio/x-ms-wma", "flac", "audio/flac",
                "txt", "text/plain", "pdf", "application/pdf", "doc", "application/msword",
                "docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "xls", "application/vnd.ms-excel",
                "xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "ppt", "application/vnd.ms-powerpoint",
                "pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "zip", "application/zip", "rar", "application/x-rar-compressed"};
        for (int i = 0; i < pairs.length; i += 2) {
            MIME.put(pairs[i], pairs[i + 1]);
        }
    }

    /**
     * MIME type of path by its extension (any case), e.g. "a/b.JPG" gives "image/jpeg"; an
     * unknown or missing extension gives application/octet-stream.
     */
    public static String getMimeTypeByFileType(String path) {
        // Only the last dot counts, so "a.tar.gz" looks up "gz". For "dir.v2/file" the lookup is
        // "v2/file", which gives the default, as do "a." and null.
        int dot = path == null ? -1 : path.lastIndexOf('.');
        // Locale.US keeps lower-casing independent of the device language; some locales map "I" to
        // a dotless "ı".
        String mime = dot < 0 ? null : MIME.get(path.substring(dot + 1).toLowerCase(Locale.US));
        return mime == null ? DEFAULT_MIME : mime;
    }

    /**
     * A document: anything that is not an image, video or audio file.
     */
    public static boolean isFile(Context context, String path) {
        return !isImageFile(context, path) && !isVideoFile(context, path) && !isAudioFile(context, path);
    }

    public static boolean isImageFile(Context context, String path) {
        // Null or extensionless paths give the default type, so they are never images, videos or
        // audio.
        return getMimeTypeByFileType(path).startsWith("image/");
    }

    public static boolean isVideoFile(Context context, String path) {
        return getMimeTypeByFileType(path).startsWith("video/");
    }

    public static boolean isAudioFile(Context context, String path) {
        return getMimeTypeByFileType(path).startsWith("audio/");
    }

    /**
     * Size of the internal and external cache directories, e.g. "0.00KB", "1.50MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        // Either cache directory may be null, for example when external storage is unavailable;
        // sizeOf counts null as 0.
        double size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        String[] units = {"KB", "MB", "GB"};
        int unit = 0;
        // Bytes always become KB first, then divide by 1024 while the value is at least 1024,
        // stopping at GB. For example, 1572864 bytes is 1536 KB, which becomes 1.50 MB. Values
        // past 1024 GB stay in GB.
        size /= 1024;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps "." as the decimal mark.
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }

    public static void clearAllCache(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for an unreadable directory, which then adds 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Deletes what dir contains; dir itself stays.
     */
    private static void delete(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are emptied first because File.delete removes a directory only when it
                // is empty.
                delete(child);
                child.delete();
            }
        }
    }
}
