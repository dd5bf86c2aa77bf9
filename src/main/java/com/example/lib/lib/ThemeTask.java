/*
 * Provides app-wide network helpers built on the dispatcher's HttpClientHelper: file upload and
 * download, app version lookup, media token fetch and server file deletion. Each method builds a
 * path from the constants below and passes it to the helper. It then adapts the helper's callback
 * to the caller's callback type. Uploads are tagged with the local file's absolute path, so
 * cancelRequest can stop a single upload by that path.
 */
package com.example.lib.lib;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.example.lib.lib.callback.PinResultCallBack;
import com.example.lib.lib.model.AppVersionInfo;
import com.example.lib.lib.model.LoginInfo;
import com.example.lib.lib.model.MediaTokenInfo;
import com.example.lib.lib.model.UploadFileInfo;
import com.example.lib.lib.model.internal.ProgressCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 跟主题情无关的通用服务
 *
 */
public class ThemeTask extends ITask {
    //文件上传
    private static final String UPLOAD_FILE = "/services/file/upload";
    /**
     * The %d is filled with the caller's current version code in getAppVersion.
     */
    private static final String APP_VERSION = "/appversion?platform=android&&version_code=%d";
    private static final String APP_VERSION_ALL = "/appversion/all?platforms=android";
    private static final String DELETE_FILE = "/services/file/delete";
    private static final String USER_GET_MEDIA_TOKEN = "/user/get_image_token";

    /**
     * Pairs a numeric type with the name passed as an upload's media token name. uploadFile(File,
     * callback) uses the image entry's name by default.
     */
    private enum MediaType {
        FILE_IMAGE(1, "image_jpeg"),
        FILE_AUDIO(2, "audio_amr"),
        FILE_VIDEO(3, "video_3gpp"),
        FILE_TEXT_PLAIN(4, "text_plain");

        private int value = 1;
        private String name = "";

        private MediaType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        /**
         * Overloads the built-in valueOf(String) with a lookup by numeric value. A number with no
         * match, such as 0 or 7, falls back to FILE_TEXT_PLAIN instead of throwing.
         */
        public static MediaType valueOf(int type) {
            for (MediaType c : values()) {
                if (type == c.getValue()) {
                    return c;
                }
            }
            return FILE_TEXT_PLAIN;
        }
    }
    ;

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily. Class loading ensures it is created only once, even under concurrent calls.
     */
    private static class SingleTonHolder {
        private static ThemeTask sIns = new ThemeTask();
    }

    private ThemeTask() {}

    public static ThemeTask getInstance() {
        return ThemeTask.SingleTonHolder.sIns;
    }

    @Override
    public void onInit(Context context, TaskDispatcher dispatcher) {
        super.onInit(context, dispatcher);

    }

    @Override
    public void onLoginSuccess(String currentToken, LoginInfo myInfo) {
    }
    /**
     * The tag must match the one used when the request was started. Uploads use the file's
     * absolute path as their tag.
     */
    public void cancelRequest(String tag){
        taskDispatcher.getHttpClientHelper().cancelRequest(tag);
    }
    /**
     * Progress and outcome are passed straight to callBack without a null check, so callBack must
     * not be null.
     */
    public void downloadFile(String url, String filePath, final PinResultCallBack callBack) {
        taskDispatcher.getHttpClientHelper().downloadFile(url, filePath, null, new HttpClientHelper.Callback() {
            @Override
            public void onSuccess(Object model) {
                callBack.onSuccess();
            }

            @Override
            public void onFail(ZaErrorCode errCode, String errMsg) {
                callBack.onFail(errCode, errMsg);
            }
        }, new ProgressCallback() {
            @Override
            public void onProgress(int progress) {
                callBack.onProgress(progress);
            }
        });
    }

    /**
     * Uses the image type's name, "image_jpeg", as the media token name.
     */
    public void uploadFile(final File localFile, final SimpleResultCallback<String> callback) {
        uploadFile(localFile, MediaType.FILE_IMAGE.getName(), callback);
    }

    public void uploadFile(final File localFile, String mediaTokenName, final SimpleResultCallback<String> callback) {
        // A null or missing file fails at once on the calling thread with
        // IllegalArgumentException, before any request is made.
        if (localFile == null || !localFile.exists()) {
            throw new IllegalArgumentException(localFile + " file does not exist");
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("file", localFile);
        // Using the absolute path as the tag lets cancelRequest(path) cancel this upload. Two
        // uploads of the same file share one tag.
        String requestTAG=localFile.getAbsolutePath();
        taskDispatcher.getHttpClientHelper().uploadFile(requestTAG,UPLOAD_FILE, params, mediaTokenName, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onFail(ZaErrorCode.NETWORK_ERROR);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An exception while reading or parsing the body reaches the callback as
                // NETWORK_ERROR, as a transport failure does.
                try {
                    String responseData = response.body().string();
                    // A body without data.file is not treated as an error; the local path is
                    // passed on as the result instead.
                    String url = getUploadedUrl(null, localFile.getAbsolutePath(), responseData);
                    if (callback != null) {
                        callback.onSuccess(url);
                    }
                    Log.d(TAG, "uploaded: " + url);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFail(ZaErrorCode.NETWORK_ERROR);
                    }
                }
            }
        },null);
    }

    /**
     * Fetches a MediaTokenInfo from the token path and relays success or failure unchanged to the
     * given callback.
     */
    private void getMediaToken(final HttpClientHelper.Callback<MediaTokenInfo> callback) {
        taskDispatcher.getHttpClientHelper().get(USER_GET_MEDIA_TOKEN, new HttpClientHelper.Callback<MediaTokenInfo>() {
            @Override
            public void onSuccess(MediaTokenInfo mediaTokenInfo) {
                callback.onSuccess(mediaTokenInfo);
            }

            @Override
            public void onFail(ZaErrorCode errCode, String errMsg) {
                callback.onFail(errCode, errMsg);
            }
        });
    }

    /**
     * Reads data.file from the JSON body. An empty body, invalid JSON or a missing key leaves url
     * null, and the local path is returned instead. For example, {"data":{"file":"a.jpg"}} yields
     * "a.jpg", while an empty body yields filePath.
     */
    private String getUploadedUrl(String domain, String filePath, String responseData) {
        String url = null;
        if (!TextUtils.isEmpty(responseData)) {
            try {
                JSONObject jsonObject = new JSONObject(responseData);
                url = jsonObject.getJSONObject("data").getString("file");
            } catch (Exception e) {
                Log.i(TAG, "not private cloud : " + responseData);
            }
        }
        if (url == null) {
            url = filePath;
        }
        return url;
    }

    /**
     * The request is started on the dispatcher's work handler thread, not the caller's. For
     * currentVersion 42 the path becomes /appversion?platform=android&&version_code=42. callback
     * is not null-checked.
     */
    public void getAppVersion(final int currentVersion, final SimpleResultCallback<AppVersionInfo> callback) {
        taskDispatcher.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                String url = String.format(Locale.getDefault(), APP_VERSION , currentVersion);
                taskDispatcher.getHttpClientHelper().get(url, new HttpClientHelper.Callback<AppVersionInfo>() {
                    @Override
                    public void onSuccess(AppVersionInfo appVersionInfo) {
                        callback.onSuccess(appVersionInfo);
                    }

                    @Override
                    public void onFail(ZaErrorCode errCode, String errMsg) {
                        callback.onFail(errCode, errMsg);
                    }
                });
            }
        });
    }

    /**
     * The list is posted as the request body. On success the caller receives 0 rather than the
     * server's reply.
     */
    public void deleteServiceFile( List<UploadFileInfo> fileName, final SimpleResultCallback<Object> callback ){
        taskDispatcher.getHttpClientHelper().post(DELETE_FILE,fileName, new HttpClientHelper.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                callback.onSuccess(0);
            }

            @Override
            public void onFail(ZaErrorCode errorCode, String t) {
                callback.onFail(errorCode,t);
                Log.e(TAG,"删除文件失败----"+t);
            }
        });
    }


}
