/*
 * OkGo callback base: subclasses implement onSuccess, and T is expected to be String because
 * convertSuccess returns the body text cast to T unchecked.
 */
package com.jalvivik.utils.http;

import com.jalvivik.view.LoadingLayout;
import com.jalvivik.view.pulltorefresh.mPtrClassicFrameLayout;
import com.lzy.okgo.callback.AbsCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of a request that drives a loading overlay and/or a pull-to-refresh layout (either
 * may be null): hands the body on as text, shows the error state when the request fails and
 * completes the refresh when the request is done.
 */
public abstract class LoadingCallback<T> extends AbsCallback<T> {

    private final LoadingLayout loadingLayout;
    private final mPtrClassicFrameLayout refreshLayout;

    public LoadingCallback(LoadingLayout loadingLayout, mPtrClassicFrameLayout refreshLayout) {
        this.loadingLayout = loadingLayout;
        this.refreshLayout = refreshLayout;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T convertSuccess(Response response) throws Exception {
        // string() reads and closes the body, so it can be read only once per response.
        return (T) response.body().string();
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        // Only the error state is set here; this class never moves the overlay on success, so
        // leaving the loading state after success is up to the subclass.
        super.onError(call, response, e);
        if (loadingLayout != null) {
            loadingLayout.setStatus(LoadingLayout.ERROR);
        }
    }

    /** Runs after onSuccess and after onError. */
    @Override
    public void onAfter(T t, Exception e) {
        super.onAfter(t, e);
        if (refreshLayout != null) {
            // Placed here rather than in onSuccess or onError so the refresh ends on either
            // outcome.
            refreshLayout.refreshComplete();
        }
    }
}
