/*
 * Reads and writes the current user's values in one private SharedPreferences file, through static
 * methods that fetch the preferences from the given Context on each call. Every save uses apply(),
 * so the next read sees the new value at once while the disk write happens in the background.
 * Login state comes from the saved enstr alone, and clearData resets everything except the
 * first-launch flag in one edit.
 */
package com.jalvivik.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Local user state kept in SharedPreferences. The user is logged in while a token ("enstr") is
 * saved.
 */
public class UserDb {

    /**
     * Every key below lives in this one file; renaming the file or a key leaves already saved
     * values unreadable under the new name.
     */
    private static final String PREFS_NAME = "user_db";
    private static final String KEY_ENSTR = "enstr";
    private static final String KEY_TEL = "tel";
    private static final String KEY_BABY_INFO = "baby_info";
    private static final String KEY_IS_MEMBER = "is_member";
    private static final String KEY_ORDER_NUM = "order_num";
    private static final String KEY_IS_ADVISORY_WEIX = "is_advisory_weix";
    private static final String KEY_FIRST_LAUNCHER = "first_launcher";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * True as soon as any non-empty enstr is saved; an absent key reads as an empty string, which
     * counts as logged out.
     */
    public static boolean getLoginState(Context context) {
        return !TextUtils.isEmpty(getUserEnstr(context));
    }

    public static void saveUserEnstr(Context context, String enstr) {
        prefs(context).edit().putString(KEY_ENSTR, enstr).apply();
    }

    public static String getUserEnstr(Context context) {
        return prefs(context).getString(KEY_ENSTR, "");
    }

    public static void saveUserTel(Context context, String tel) {
        prefs(context).edit().putString(KEY_TEL, tel).apply();
    }

    public static String getUserTel(Context context) {
        return prefs(context).getString(KEY_TEL, "");
    }

    /** Whether the "complete the baby archive" prompt was already shown to this user. */
    public static void saveBabyInfo(Context context, boolean shown) {
        prefs(context).edit().putBoolean(KEY_BABY_INFO, shown).apply();
    }

    public static boolean getBabyInfo(Context context) {
        // Defaults to false, so a new or cleared user counts as not yet shown.
        return prefs(context).getBoolean(KEY_BABY_INFO, false);
    }

    public static void saveIsMember(Context context, boolean isMember) {
        prefs(context).edit().putBoolean(KEY_IS_MEMBER, isMember).apply();
    }

    public static void saveOrderNum(Context context, String orderNum) {
        prefs(context).edit().putString(KEY_ORDER_NUM, orderNum).apply();
    }

    public static void saveIsAdvisory_Weix(Context context, boolean isAdvisory) {
        prefs(context).edit().putBoolean(KEY_IS_ADVISORY_WEIX, isAdvisory).apply();
    }

    /** Whether the WeChat payment under way is a course's (saved before the PayReq is sent). */
    public static boolean getIsAdvisory_Weix(Context context) {
        return prefs(context).getBoolean(KEY_IS_ADVISORY_WEIX, false);
    }

    /** Marks that the app is no longer on its first launch. */
    public static void changeFirstLauncher(Context context) {
        // Writes only false, so calling it more than once changes nothing.
        prefs(context).edit().putBoolean(KEY_FIRST_LAUNCHER, false).apply();
    }

    /** Removes the logged-in user's values; the first-launch flag stays. */
    public static void clearData(Context context) {
        // All removals go through one editor and one apply, so a reader never sees the token gone
        // while the other values are still there.
        prefs(context).edit()
                .remove(KEY_ENSTR)
                .remove(KEY_TEL)
                .remove(KEY_BABY_INFO)
                .remove(KEY_IS_MEMBER)
                .remove(KEY_ORDER_NUM)
                .remove(KEY_IS_ADVISORY_WEIX)
                .apply();
    }
}
