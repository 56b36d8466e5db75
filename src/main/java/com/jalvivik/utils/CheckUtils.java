/*
 * Static input checks: the password rule is a regex here, and the mobile check is delegated to
 * MobileUtil.
 */
package com.jalvivik.utils;

/**
 * Input checks.
 */
public class CheckUtils {

    /** A password is 8 to 12 letters and digits. */
    public static boolean checkPassword(String password) {
        // A null password returns false; the match must cover the whole string.
        return password != null && password.matches("[A-Za-z0-9]{8,12}");
    }

    public static boolean isMobileNO(String mobile) {
        return MobileUtil.isMobileNO(mobile);
    }
}
