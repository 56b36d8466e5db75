// Stand-in for OkGo 2.x (not served by any registry): a request built by chained calls and sent as a multipart/form-data POST through okhttp3.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest<R>> {

    /** System property naming the server (scheme://host:port) that every request goes to instead of its own host. */
    private static final String API_SERVER = "api.server";

    private final String url;
    private Object tag;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, File> fileParams = new LinkedHashMap<>();

    public BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R params(Map<String, String> params) {
        this.params.putAll(params);
        return self();
    }

    public R params(String key, String value) {
        params.put(key, value);
        return self();
    }

    public R params(String key, File file) {
        fileParams.put(key, file);
        return self();
    }

    /** Every request is sent as multipart/form-data. */
    public R isMultipart(boolean isMultipart) {
        return self();
    }

    public <T> void execute(final AbsCallback<T> callback) {
        Request request = new Request.Builder().url(targetUrl(url)).tag(tag).post(body()).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    deliver(callback, null, call, null, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        return;
                    }
                    if (!response.isSuccessful()) {
                        deliver(callback, null, call, response, new IOException("HTTP " + response.code()));
                        return;
                    }
                    T t;
                    try {
                        t = callback.convertSuccess(response);
                    } catch (Exception e) {
                        deliver(callback, null, call, response, e);
                        return;
                    }
                    deliver(callback, t, call, response, null);
                } finally {
                    response.close();
                }
            }
        });
    }

    private RequestBody body() {
        if (params.isEmpty() && fileParams.isEmpty()) {
            return new FormBody.Builder().build();
        }
        // Unlike OkGo, which sends plain params as an urlencoded form unless isMultipart(true) or
        // a file is added, any param makes this body multipart; with none it is an empty form, as
        // MultipartBody.Builder.build() throws on zero parts.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        for (Map.Entry<String, File> param : fileParams.entrySet()) {
            File file = param.getValue();
            String type = URLConnection.guessContentTypeFromName(file.getName());
            MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
            builder.addFormDataPart(param.getKey(), file.getName(), RequestBody.create(mediaType, file));
        }
        return builder.build();
    }

    /** The url itself, or its path and query (kept as written) on the server that api.server names. */
    private static String targetUrl(String url) {
        // OkGo sends to the url as given; here api.server replaces everything before the first
        // '/', '?' or '#' after "://", with the server's trailing slash dropped so the path's
        // slash isn't doubled, and a url without "://" is appended whole.
        String server = System.getProperty(API_SERVER);
        if (server == null || server.isEmpty()) {
            return url;
        }
        int hostStart = url.indexOf("://");
        int pathStart = url.length();
        if (hostStart >= 0) {
            for (int i = hostStart + 3; i < url.length(); i++) {
                char c = url.charAt(i);
                if (c == '/' || c == '?' || c == '#') {
                    pathStart = i;
                    break;
                }
            }
        } else {
            pathStart = 0;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(pathStart);
    }

    private static <T> void deliver(final AbsCallback<T> callback, final T t, final Call call,
                                    final Response response, final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (e == null) {
                    callback.onSuccess(t, call, response);
                } else {
                    callback.onError(call, response, e);
                }
                callback.onAfter(t, e);
            }
        });
    }
}
