package com.selnetix.zdxm.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.example.lib.lib.model.FileInfo;
import com.selnetix.zdxm.ui.activity.FileDisplayActivity;
import com.selnetix.zdxm.ui.activity.PhotoActivity;
import com.selnetix.zdxm.ui.activity.VideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Attachment helpers: the camera, album and file pickers (results come back to the activity's
 * onActivityResult under the request code), paths and names, and the attachment string
 * "documents|images|videos" (each part a comma list of server URIs) the server stores.
 */
public class Utils {

    /** Default request codes of the pickers; the "true" variants use 31, 32, 33. */
    public static final int REQUEST_ALBUM = 4;
    public static final int REQUEST_CAMERA = 5;
    public static final int REQUEST_FILE = 6;

    public static String requestCamera(Activity activity) {
        return requestCamera(activity, REQUEST_CAMERA);
    }

    public static String requestCamera(Activity activity, boolean other) {
        return requestCamera(activity, other ? 31 : REQUEST_CAMERA);
    }

    /**
     * Starts the camera writing a new jpg in the app's external Pictures folder and returns that
     * file's path, which the caller reads when requestCode comes back with RESULT_OK.
     */
    public static String requestCamera(Activity activity, int requestCode) {
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file)
                : Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
        return file.getAbsolutePath();
    }

    public static void selectPicture(Activity activity) {
        selectPicture(activity, REQUEST_ALBUM);
    }

    public static void selectPicture(Activity activity, boolean other) {
        selectPicture(activity, other ? 32 : REQUEST_ALBUM);
    }

    public static void selectPicture(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    public static void openFileManager(Activity activity) {
        openFileManager(activity, REQUEST_FILE);
    }

    public static void openFileManager(Activity activity, boolean other) {
        openFileManager(activity, other ? 33 : REQUEST_FILE);
    }

    public static void openFileManager(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * File path of a picked uri: file uris, media and storage documents, or the provider's _data
     * column; null when none is known.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                Uri content = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return queryData(context, content, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
        }
        return queryData(context, uri, null, null);
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * True for a uri of the media store (gallery items).
     */
    public static boolean isMedia(Uri uri) {
        return uri != null && (MediaStore.AUTHORITY.equals(uri.getAuthority())
                || "com.android.providers.media.documents".equals(uri.getAuthority()));
    }

    /**
     * The file name at the end of a path or URL, e.g. "http://h/files/a.jpg" gives "a.jpg"; null
     * gives "".
     */
    public static String parseName(String path) {
        return path == null ? "" : Uri.decode(path.substring(path.lastIndexOf('/') + 1));
    }

    public static List<FileInfo> setFiles(String files) {
        return setFiles(files, false);
    }

    /**
     * Parses an attachment string "documents|images|videos" into FileInfo rows of type 1, 2 and 3
     * (uri and name set); canDelete marks them deletable. Null or "||" gives an empty list.
     */
    public static List<FileInfo> setFiles(String files, boolean canDelete) {
        List<FileInfo> list = new ArrayList<>();
        if (TextUtils.isEmpty(files)) {
            return list;
        }
        String[] parts = files.split("\\|", -1);
        for (int type = 1; type <= 3 && type <= parts.length; type++) {
            for (String uri : parts[type - 1].split(",")) {
                if (!TextUtils.isEmpty(uri.trim())) {
                    FileInfo info = new FileInfo();
                    info.setType(type);
                    info.setUri(uri.trim());
                    info.setName(parseName(uri.trim()));
                    info.setCanDelete(canDelete);
                    list.add(info);
                }
            }
        }
        return list;
    }

    public static StringBuffer setFileParams(List<FileInfo> files, List<FileInfo> imgOrVideo) {
        List<FileInfo> all = new ArrayList<>(files);
        all.addAll(imgOrVideo);
        return setFileParams(all);
    }

    /**
     * Builds the attachment string from the URIs of the files of type 1, 2 and 3 (others, such as
     * the add tile, are left out), e.g. documents a, b and image c give "a,b|c|"; none gives "||".
     */
    public static StringBuffer setFileParams(List<FileInfo> files) {
        StringBuffer buffer = new StringBuffer();
        for (int type = 1; type <= 3; type++) {
            if (type > 1) {
                buffer.append("|");
            }
            String separator = "";
            for (FileInfo file : files) {
                if (file.getType() == type) {
                    buffer.append(separator).append(file.getUri());
                    separator = ",";
                }
            }
        }
        return buffer;
    }

    /**
     * Shows an attachment: documents in FileDisplayActivity, images in PhotoActivity, videos in
     * VideoPlayer; the add tile (type 0) opens nothing.
     */
    public static void openFile(Context context, FileInfo fileInfo) {
        String uri = fileInfo.getUri();
        if (fileInfo.getType() == 1) {
            FileDisplayActivity.actionStart(context, uri, parseName(uri));
        } else if (fileInfo.getType() == 2) {
            context.startActivity(new Intent(context, PhotoActivity.class).putExtra("uri", uri).putExtra("file_type", 1));
        } else if (fileInfo.getType() == 3) {
            context.startActivity(new Intent(context, VideoPlayer.class).putExtra("uri", uri).putExtra("title", fileInfo.getName()));
        }
    }
}
