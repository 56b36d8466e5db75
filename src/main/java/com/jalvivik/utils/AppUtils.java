/*
 * Reads the app's own version code and checks whether given packages are installed or a link's
 * host is the app's own.
 */
package com.jalvivik.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * App and installed-client checks.
 */
public class AppUtils {

    public static int getVerCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, this returns 0 instead of throwing.
            return 0;
        }
    }

    public static boolean isWeixinAvailable(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    /** Whether the link is a page of the app's own sites, which all lie under .example. */
    public static boolean isAppLink(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        // A null link or one with no host gives false. Any host that ends in the suffix, with its
        // leading dot, gives true, at any subdomain depth.
        return host != null && host.endsWith(".example");
    }

    /**
     * A package counts as installed exactly when the package-info lookup succeeds.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
