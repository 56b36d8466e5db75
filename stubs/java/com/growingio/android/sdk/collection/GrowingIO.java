// Stand-in for GrowingIO analytics (not served by any registry): the setters the app calls, recording nothing.
package com.growingio.android.sdk.collection;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Each setter here ignores its arguments and only returns this, so nothing is recorded, while the
 * real GrowingIO SDK keeps page names and custom variables for its analytics.
 */
public class GrowingIO {

    private static final GrowingIO INSTANCE = new GrowingIO();

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public GrowingIO ignoreFragment(Activity activity, Fragment fragment) {
        return this;
    }

    public GrowingIO setPageName(Activity activity, String name) {
        return this;
    }

    public GrowingIO setCS1(String key, String value) {
        return this;
    }

    public GrowingIO setCS2(String key, String value) {
        return this;
    }

    public GrowingIO setCS3(String key, String value) {
        return this;
    }

    public GrowingIO setCS4(String key, String value) {
        return this;
    }

    public GrowingIO setCS5(String key, String value) {
        return this;
    }

    public GrowingIO setCS6(String key, String value) {
        return this;
    }

    public GrowingIO setCS7(String key, String value) {
        return this;
    }

    public GrowingIO setCS8(String key, String value) {
        return this;
    }

    public GrowingIO setCS9(String key, String value) {
        return this;
    }

    public GrowingIO setCS10(String key, String value) {
        return this;
    }
}
