/*
 * Sends asynchronous HTTP requests through one shared OkHttpClient that keeps cookies persistently
 * and uses 60-second timeouts. It covers GET, JSON POST, multipart upload and file download.
 * Relative paths are joined to BASE_URL, and a "token" header is taken from CacheTask when one is
 * present. An application interceptor peeks at successful JSON-like replies from BASE_URL and
 * passes their error code to the ZaInterceptor before the caller sees them. GET and POST replies
 * then go to a handleResponse overload. It finds the callback's generic type argument by
 * reflection, parses the body into GsonResultInfo<T> and calls onSuccess or onFail.
 */
package com.example.lib.lib;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.example.lib.lib.model.internal.GsonBaseInfo;
import com.example.lib.lib.model.internal.GsonResultInfo;
import com.example.lib.lib.model.internal.ProgressCallback;
import com.example.lib.lib.net.PersistentCookieStore;
import com.example.lib.lib.net.ProgressRequestBody;
import com.example.lib.lib.net.ProgressResponseBody;
import com.example.lib.lib.net.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;


import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class HttpClientHelper {

    private static final String TAG = HttpClientHelper.class.getSimpleName();
    private Context context;
    public static final int DEFAULT_OFFSET = 0;
    public static final int DEFAULT_LIMIT = Integer.MAX_VALUE;

    /**
     * Prefix for relative paths in get, post and uploadFile. It also decides which responses the
     * interceptor in init inspects: only those whose URL text starts with it.
     */
    private String BASE_URL;

    private CookieStore cookieStore;
    private Gson gson;
    private OkHttpClient okHttpClient;
    private ZaErrorCode errorCode;
    private ZaInterceptor interceptor;

    /**
     * Content type of every body sent by post(String, String, ResultCallback).
     */
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    /**
     * Construction runs init at once, so the client, cookie store and Gson exist before any
     * request method can be called.
     */
    public HttpClientHelper(Context context, String server, ZaInterceptor za_interceptor) {
        this.context = context;
        BASE_URL = server;
        interceptor = za_interceptor;
        init(context);
    }

    /**
     * Cookies live in a PersistentCookieStore on the application context, bridged through
     * CookieManager and JavaNetCookieJar so each request sends and saves them. ACCEPT_ALL stores
     * cookies from any host.
     */
    private void init(Context context) {
        cookieStore = new PersistentCookieStore(context.getApplicationContext());
        CookieHandler cookieHandler = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL);

        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                .cookieJar(new JavaNetCookieJar(cookieHandler))
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());

                        MediaType mediaType = response.body().contentType();
                        String contentType = null;
                        if (mediaType == null) {
                            Log.e(TAG, "contentType is null: " + response.request().url());
                        } else {
                            contentType = mediaType.type();
                        }

                        // Peek at JSON replies from our own server so the interceptor can react to error codes
                        if (response.isSuccessful() && chain.request().url().toString().startsWith(BASE_URL)
                                && contentType != null && "application".equalsIgnoreCase(contentType)) {
                            BufferedSource source = response.body().source();
                            // Requesting Long.MAX_VALUE loads the whole body into the source's
                            // buffer. Cloning that buffer lets this code read it while the
                            // original bytes stay unread for the caller's callback.
                            source.request(Long.MAX_VALUE); // Buffer the entire body.
                            Buffer buffer = source.buffer().clone();
                            InputStream inputStream = buffer.inputStream();

                            try {
                                // gson is assigned after the client is built in init, but this
                                // code runs only when a response arrives, by which time init has
                                // finished. Parse failures are only logged, and the response is
                                // still returned.
                                GsonBaseInfo info = gson.fromJson(new InputStreamReader(inputStream), GsonBaseInfo.class);
                                if (info != null) {
                                    interceptor.intercept(HttpClientHelper.this, ZaErrorCode.valueOf(info.getErrCode() + "", info.getErrMsg()));
                                }
                            } catch (Exception e) {
                                printException(TAG + "    init", e);
                            }

                            inputStream.close();
                        }
                        return response;
                    }
                })
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);

        okHttpClient = okHttpClientBuilder.build();

        gson = new GsonBuilder()
                .serializeNulls()
                .create();
    }

    /**
     * Clients derived with newBuilder in downloadFile and uploadFile share this dispatcher, so
     * their calls are cancelled as well.
     */
    public void cancelAllRequest() {
        okHttpClient.dispatcher().cancelAll();
    }

    /**
     * Downloads with GET into Utils.getAttachDownloadDir(context)/fileName, adding params as query
     * parameters. callback gets onSuccess(null) once the file is written. It gets NETWORK_ERROR
     * for a transport failure, a non-2xx status or a write error.
     */
    public void downloadFile(String url, final String fileName, Map<String, String> params, final Callback callback, final ProgressCallback progressCallback) {
        OkHttpClient fileOkHttpClient = okHttpClient;
        if (progressCallback != null) {
            // With a progress listener, a derived client wraps each network response body in
            // ProgressResponseBody, so bytes read while saving are reported; without one the
            // shared client is used.
            fileOkHttpClient = okHttpClient.newBuilder()
                    .addNetworkInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Response originalResponse = chain.proceed(chain.request());
                            return originalResponse.newBuilder()
                                    .body(new ProgressResponseBody(originalResponse.body(), progressCallback))
                                    .build();
                        }
                    })
                    .build();
        }

        HttpUrl.Builder httpUrlBuilder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            Set<Map.Entry<String, String>> sets = params.entrySet();
            for (Map.Entry<String, String> entry : sets) {
                httpUrlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        // The raw url is the tag, so cancelRequest(url) can cancel this download.
        Request request = new Request.Builder()
                .url(httpUrlBuilder.build())
                .tag(url)
                .build();

        fileOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFail(ZaErrorCode.NETWORK_ERROR, "失败");
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                if (callback != null) {
                    if (response.isSuccessful()) {
                        try {
                            ResponseBody responseBody = response.body();
                            BufferedSource source = responseBody.source();
                            File downloadedFile = new File(Utils.getAttachDownloadDir(context), fileName);
                            BufferedSink sink = Okio.buffer(Okio.<File>sink(downloadedFile));
                            // readAll streams the body into the file rather than holding it all in
                            // memory first.
                            source.readAll(sink);
                            sink.flush();
                            sink.close();
                            source.close();
                            callback.onSuccess(null);
                        } catch (Exception e) {
                            callback.onFail(ZaErrorCode.NETWORK_ERROR, "失败");
                        }
                    } else {
                        callback.onFail(ZaErrorCode.NETWORK_ERROR, "失败");
                    }
                }
            }
        });
    }

    /**
     * Posts a multipart form to BASE_URL + url under the given tag. File values become file parts
     * typed with the mediatype string; every other value is cast to String. callback receives the
     * raw OkHttp outcome untouched.
     */
    public void uploadFile(String tag, String url, Map<String, Object> params, String mediatype, okhttp3.Callback callback, ProgressCallback progressCallback) {
        try {
            RequestBody finalRequestBody;
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            for (String key : params.keySet()) {
                if (params.get(key) instanceof File) {
                    File file = (File) params.get(key);
                    Buffer buf = new Buffer();
                    // Each file is read wholly into memory before its part is created.
                    buf.writeAll(Okio.source(file));
                    Log.e("HttpClientHelper","媒体类型"+mediatype);
                    RequestBody requestBody = RequestBody.create(MediaType.parse(mediatype), buf.readByteArray());
                    builder.addFormDataPart(key, file.getName(), requestBody);
                } else {
                    // A value that is neither File nor String throws ClassCastException here. The
                    // outer catch only prints it, so no request is sent and callback is never
                    // called.
                    builder.addFormDataPart(key, (String) params.get(key));
                }
            }
            // ProgressRequestBody wraps the whole multipart body, so progress counts form fields
            // as well as files.
            if (progressCallback != null) {
                finalRequestBody = new ProgressRequestBody(builder.build(), progressCallback);
            } else {
                finalRequestBody = builder.build();
            }
            String token = CacheTask.getInstance().getToken();
            Request.Builder requestBuilder = new Request.Builder()
                    .url(BASE_URL + url)
                    .tag(tag)
                    .post(finalRequestBody);
            // Only a null token is skipped here; an empty token is still sent as a header.
            if(token != null){
                requestBuilder.addHeader("token",token);
            }
            Request request = requestBuilder.build();
            OkHttpClient fileOkHttpClient = okHttpClient.newBuilder()
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            Call mCall = fileOkHttpClient.newCall(request);
            mCall.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onFailure(call, e);
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    callback.onResponse(call, response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Empties the persistent store that the client's cookie jar reads, so later requests carry no
     * stored cookies.
     */
    public void clearAllCookie() {
        cookieStore.removeAll();
    }

    /**
     * Renders the full stack trace into a string and logs it after the given label.
     */
    private void printException(String url, Exception e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        Log.e(TAG, url + " exception : " + sw.toString());
        pw.close();
    }

    /**
     * Shorthand with no query parameters.
     */
    public <T> void get(String url, Callback<T> callback) {
        get(url, null, callback);
    }

    /**
     * Shorthand that falls back to the cached token.
     */
    public <T> void get(String url, Map<String, String> params, Callback<T> callback) {
        get(url, params, null, callback);
    }

    /**
     * Failures are logged and reported as NETWORK_ERROR; replies go to the Callback overload of
     * handleResponse.
     */
    public <T> void get(final String url, Map<String, String> params, String token, final Callback<T> callback) {
        String reqUrl;
        if (url.startsWith("https://")) {
            reqUrl = url;
        } else {
            reqUrl = BASE_URL + url;
        }
        HttpUrl.Builder httpUrlBuilder = HttpUrl.parse(reqUrl).newBuilder();
        if (params != null) {
            Set<Map.Entry<String, String>> sets = params.entrySet();
            for (Map.Entry<String, String> entry : sets) {
                httpUrlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // An explicit token overrides the cached one. The header is added only when the chosen
        // token is neither null nor empty.
        String sToken = CacheTask.getInstance().getToken();
        if (token != null) {
            sToken = token;
        }
        Request.Builder builder = new Request.Builder()
                .url(httpUrlBuilder.build());
        if (!TextUtils.isEmpty(sToken)) {
            builder.addHeader("token", sToken);
        }
        Request request = builder.build();
        // No tag is set, so cancelRequest cannot single out this call; cancelAllRequest still can.
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    printException(url, e);
                    callback.onFail(ZaErrorCode.NETWORK_ERROR, "失败");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleResponse(url, call, response, callback);
            }
        });
    }

    /**
     * Sends an empty JSON body.
     */
    public <T> void post(String url, final ResultCallback<T> callback) {
        post(url, (Object) null, callback);
    }

    /**
     * The Map and Object overloads serialize with gson, which keeps null fields because of
     * serializeNulls.
     */
    public <T> void post(String url, Map<String, ? extends Object> params, final ResultCallback<T> callback) {
        post(url, params == null ? null : gson.toJson(params), callback);
    }

    public <T> void post(String url, Object params, final ResultCallback<T> callback) {
        post(url, params == null ? null : gson.toJson(params), callback);
    }

    /**
     * Sends params as the raw JSON body to BASE_URL + url, with no absolute-URL check; null
     * becomes an empty body.
     */
    public <T> void post(String url, String params, final ResultCallback<T> callback) {
        Request.Builder builder = new Request.Builder();
        String content;
        try {
            // Request.Builder.url throws IllegalArgumentException for text that is not an http or
            // https URL. The catch reports ARGUMENT_ERROR and returns before anything is sent.
            builder.url(BASE_URL + url);
            content = params == null ? "" : params;
        } catch (IllegalArgumentException e) {
            if (callback != null) {
                callback.onFail(ZaErrorCode.ARGUMENT_ERROR, null);
            }
            printException(BASE_URL + url, e);
            return;
        }

        RequestBody body = RequestBody.create(JSON, content);

        builder.post(body);
        String strToken = CacheTask.getInstance().getToken();

        if(strToken != null){
            builder.addHeader("token", strToken);
        }
        // Only whether a token exists is logged; its value is masked.
        Log.e("token", "token == " + (strToken == null ? null : "***"));

        okHttpClient.newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "post failure");
                if (callback != null) {
                    printException(url, e);
                    // Refused connections and timeouts get separate messages; other IO failures
                    // get a generic one.
                    if (e instanceof ConnectException) {
                        callback.onFail(ZaErrorCode.NETWORK_ERROR, "服务器连接失败，请联系管理员");
                    } else if (e instanceof SocketTimeoutException) {
                        callback.onFail(ZaErrorCode.NETWORK_ERROR, "服务器连接超时，请检查网络");
                    } else {
                        callback.onFail(ZaErrorCode.NETWORK_ERROR, "未知错误");
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleResponse(url, call, response, callback);
            }
        });
    }

    /**
     * Reads T from the callback class's first implemented interface. callback must therefore
     * directly implement Callback<X> with a concrete X. A raw implementation fails the
     * ParameterizedType cast, which neither catch below handles.
     */
    private <T> void handleResponse(String url, Call call, final Response response, final Callback<T> callback) {
        if (callback != null) {
            if (!response.isSuccessful()) {
                callback.onFail(ZaErrorCode.NETWORK_ERROR, "失败");
                return;
            }
            Type genType = callback.getClass().getGenericInterfaces()[0];
            Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];

            try {
                // A GsonBaseInfo callback gets the bare envelope: code 200 means success, and
                // anything else fails with its msg.
                if ((type instanceof Class<?>) && type.equals(GsonBaseInfo.class)) {
                    GsonBaseInfo info = gson.fromJson(response.body().string(), GsonBaseInfo.class);
                    if (info.getCode() == 200) {
                        ((Callback<GsonBaseInfo>) callback).onSuccess(info);
                    } else {
                        ((Callback<GsonBaseInfo>) callback).onFail(ZaErrorCode.NETWORK_ERROR, info.getMsg());
                    }
                } else {
                    GsonResultInfo<T> info = null;
                    // The body is read once into a string so the fallback parse below can reuse
                    // it.
                    String json = response.body().string();
                    boolean hasException = false;
                    try {
                        info = gson.fromJson(json, new ResultType(type));
                    } catch (Exception e) {
                        hasException = true;
                    } finally {
                        // Fall back to treating the whole body as the data list when it is not wrapped
                        // (a wrapped error with null data keeps its errCode)
                        if (hasException || info == null || info.getData() == null
                                && (info.getErrCode() == null || info.getErrCode().equals("200"))) {
                            info = new GsonResultInfo<>();
                            info.setErrCode("200");
                            info.setData(gson.fromJson(json, new CResultType(type).getActualTypeArguments()[0]));
                        }
                    }
                    // Any errCode other than "200" becomes onFail with a ZaErrorCode built from
                    // errCode and errMsg.
                    if (info == null || info.getErrCode() == null||!info.getErrCode().equals("200")) {
                        callback.onFail(ZaErrorCode.valueOf(info.getErrCode() + "", info.getErrMsg()), info.getErrMsg());
                    } else {
                        callback.onSuccess(info.getData());
                    }
                }
            } catch (JsonSyntaxException e) {
                // A malformed body, including one that also fails the fallback list parse, reports
                // JSON_ERROR.
                printException(url, e);
                callback.onFail(ZaErrorCode.JSON_ERROR, "数据解析错误");
            } catch (IOException e) {
                printException(url, e);
                callback.onFail(ZaErrorCode.NETWORK_ERROR, "失败");
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same reflective lookup of T, so callback must directly implement ResultCallback<X>.
     * There is no list fallback, and the body is streamed straight into GsonResultInfo<T>.
     */
    private <T> void handleResponse(String url, Call call, final Response response, final ResultCallback<T> callback) {
        if (callback != null) {
            if (!response.isSuccessful()) {
                callback.onFail(ZaErrorCode.NETWORK_ERROR, null);
                Log.e(TAG, response.message());
                return;
            }
            Type genType = callback.getClass().getGenericInterfaces()[0];
            Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];

            try {
                if ((type instanceof Class<?>) && type.equals(GsonBaseInfo.class)) {
                    GsonBaseInfo info = gson.fromJson(response.body().string(), GsonBaseInfo.class);
                    // On failure the message argument is null; code and msg reach the caller only
                    // inside the ZaErrorCode.
                    if (info.getCode() == 200) {
                        Log.d(TAG, " GsonBaseInfo 请求成功" + info.getMsg());
                        ((ResultCallback<GsonBaseInfo>) callback).onSuccess(info);
                    } else {
                        ((ResultCallback<GsonBaseInfo>) callback).onFail(ZaErrorCode.valueOf(info.getCode() + "", info.getMsg()), null);
                        Log.d(TAG, "GsonBaseInfo 请求失败" + info.getMsg());
                    }
                } else {
                    JsonReader reader = new JsonReader(response.body().charStream());
                    GsonResultInfo<T> info = gson.fromJson(reader, new ResultType(type));
                    // A missing errCode, or a null result from an empty body, throws
                    // NullPointerException here. The last catch turns it into NETWORK_ERROR with a
                    // null message.
                    if (info.getErrCode().equals("200")) {
                        Log.d(TAG, "GsonResultInfo  请求成功" + info.getErrMsg());
                        callback.onSuccess(info.getData());
                    } else {
                        Log.d(TAG, "GsonResultInfo  请求失败" + info.getErrMsg());
                        callback.onFail(ZaErrorCode.valueOf(info.getErrCode() + "", info.getErrMsg() + ""), info.getErrMsg());
                    }
                }
            } catch (JsonSyntaxException e) {
                // Unparsable JSON is reported as NETWORK_ERROR with a fixed service-error message,
                // not as JSON_ERROR.
                Log.d(TAG, "GsonResultInfo  请求失败----json  异常");
                printException(url, e);
                callback.onFail(ZaErrorCode.NETWORK_ERROR, "服务异常");
            } catch (IOException e) {
                Log.d(TAG, "GsonResultInfo  请求失败----IO  异常");
                printException(url, e);
                callback.onFail(ZaErrorCode.NETWORK_ERROR, null);
                e.printStackTrace();
            } catch (Exception e) {
                Log.d(TAG, "GsonResultInfo  请求失败----Exception  异常");
                printException(url, e);
                callback.onFail(ZaErrorCode.NETWORK_ERROR, null);
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels queued and running calls whose tag equals the given one. In this class, only
     * downloadFile (its url) and uploadFile (its tag argument) set tags. A null or empty tag does
     * nothing.
     */
    public void cancelRequest(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        List<Call> queuedCalls = okHttpClient.dispatcher().queuedCalls();
        for (Call call : queuedCalls) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }

        List<Call> runningCalls = okHttpClient.dispatcher().runningCalls();
        for (Call call : runningCalls) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Callback and ResultCallback have the same methods. The interface a caller passes decides
     * which handleResponse overload runs: get uses Callback and post uses ResultCallback.
     */
    public interface Callback<T> {
        void onSuccess(T data);

        void onFail(ZaErrorCode errorCode, String msg);
    }

    public interface ResultCallback<T> {
        void onSuccess(T data);

        void onFail(ZaErrorCode errorCode, String msg);
    }

    /**
     * A ParameterizedType describing ArrayList<ctype>, or clazz<ctype> when clazz is given. It
     * lets Gson parse a bare JSON array in the handleResponse fallback.
     */
    private static class CResultType implements ParameterizedType {
        private final Type ctype;
        private Class clazz;

        public CResultType(Type ctype) {
            this.ctype = ctype;
        }

        public CResultType(Type ctype, Class clazz) {
            this.ctype = ctype;
            this.clazz = clazz;
        }


        public Type[] getActualTypeArguments() {
            return new Type[]{ctype};
        }


        public Type getOwnerType() {
            return null;
        }

        @Override
        public Type getRawType() {
            return clazz == null ? ArrayList.class : clazz;
        }
    }

    /**
     * A ParameterizedType describing GsonResultInfo<type>, so Gson fills the wrapper's data with
     * the callback's runtime type argument.
     */
    private static class ResultType implements ParameterizedType {
        private final Type type;

        public ResultType(Type type) {
            this.type = type;
        }


        public Type[] getActualTypeArguments() {
            return new Type[]{type};
        }


        public Type getOwnerType() {
            return null;
        }


        public Type getRawType() {
            return GsonResultInfo.class;
        }
    }

}
