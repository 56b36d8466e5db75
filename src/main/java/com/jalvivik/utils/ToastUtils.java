/*
 * Shows toasts through one helper that takes the text, a duration and whether to centre it.
 */
package com.jalvivik.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.jalvivik.App;

/**
 * Toasts on the application context: showShort and showLong in the middle of the screen,
 * showShortBottom at the default place near the bottom.
 */
public class ToastUtils {

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT, true);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG, true);
    }

    public static void showShortBottom(CharSequence text) {
        show(text, Toast.LENGTH_SHORT, false);
    }

    private static void show(CharSequence text, int duration, boolean center) {
        // The context comes from App.getContext(), so callers need no Context of their own.
        Toast toast = Toast.makeText(App.getContext(), text, duration);
        if (center) {
            // Offsets 0, 0 place the toast exactly in the middle; without this call the system
            // default position applies.
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
