/*
 * Checks a string against the mobile number form; matches needs the whole string to fit, so null
 * or 12 digits fail.
 */
package com.jalvivik.utils;

/**
 * Phone number check.
 */
public class MobileUtil {

    /** A mobile number is 11 digits starting with 1. */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }
}
