/*
 * Colours the status bar and its icons from Android 6.0 (API 23) on; older versions are left
 * unchanged.
 */
package com.jalvivik.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colouring.
 */
public class StatusBarUtil {

    /**
     * white true: white status bar with dark icons; false: transparent status bar with light
     * icons.
     */
    public static void StatusBarWhiteBg(Activity activity, boolean white) {
        // The light-icon flag exists only from API 23 (M), so earlier devices return untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only while the window draws the system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(white ? Color.WHITE : Color.TRANSPARENT);
        View decor = window.getDecorView();
        // Starts from the current flags so that other system UI flags are kept; only the light
        // status bar bit is switched.
        int flags = decor.getSystemUiVisibility();
        if (white) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
