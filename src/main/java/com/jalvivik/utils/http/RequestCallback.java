package com.jalvivik.utils.http;

import android.content.Context;

import com.jalvivik.utils.ToastUtils;
import com.lzy.okgo.callback.AbsCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of a request made from a screen: hands the body on as text and toasts a network
 * error.
 */
public abstract class RequestCallback<T> extends AbsCallback<T> {

    /** The screen and a request kind (0 or 1) name the caller; the callback needs neither. */
    public RequestCallback(Context context, int type) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public T convertSuccess(Response response) throws Exception {
        return (T) response.body().string();
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        ToastUtils.showShort("网络连接出现异常");
    }
}
