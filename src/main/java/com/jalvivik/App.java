/*
 * Keeps the running Application in a static field from onCreate on, so getContext returns null
 * until the app has been created.
 */
package com.jalvivik;

import android.app.Application;
import android.content.Context;

/**
 * The application: holds the application context that ToastUtils uses.
 */
public class App extends Application {

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }
}
