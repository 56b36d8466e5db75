/*
 * Reads the UMENG_CHANNEL meta-data from the app's own manifest and returns it as text, or an
 * empty string.
 */
package com.jalvivik.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道名（清单 meta-data UMENG_CHANNEL）
 */
public class ChannelUtil {

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                // String.valueOf turns a non-string meta-data value, such as a number, into text.
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // This covers both a missing key and a failed package lookup.
        return "";
    }
}
