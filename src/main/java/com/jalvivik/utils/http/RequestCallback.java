/*
 * Adds a centred short toast to LoadingCallback's error handling and passes null for both layouts,
 * so the toast is the only sign of failure.
 */
package com.jalvivik.utils.http;

import android.content.Context;

import com.jalvivik.utils.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of a request made from a screen: hands the body on as text (as LoadingCallback does,
 * with no overlay or refresh layout) and toasts a network error.
 */
public abstract class RequestCallback<T> extends LoadingCallback<T> {

    /** The screen and a request kind (0 or 1) name the caller; the callback needs neither. */
    public RequestCallback(Context context, int type) {
        // With both layouts null, LoadingCallback skips its overlay and refresh steps.
        super(null, null);
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        // The toast follows super, so it shows for every failure, whatever the response.
        ToastUtils.showShort("网络连接出现异常");
    }
}
