/*
 * Null-tolerant string checks for empty, Chinese-only, email, mobile and ID card text, plus
 * masking of a phone number for display; the phone and ID checks defer to MobileUtil and
 * IdCardValidator.
 */
package com.jalvivik.utils;

/**
 * String helpers and checks.
 */
public class StringUtils {

    public static boolean isNullOrEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** Masks the middle four digits of an 11-digit phone number: 138****5678. */
    public static String dosubText(String tel) {
        // Null or shorter input comes back unchanged; otherwise the first three characters and
        // everything from index 7 are kept, so "13812345678" becomes "138****5678".
        if (tel == null || tel.length() < 11) {
            return tel;
        }
        return tel.substring(0, 3) + "****" + tel.substring(7);
    }

    public static boolean isAllChinese(String s) {
        // Every character must be in the range and at least one is needed, so "" and null return
        // false.
        return s != null && s.matches("[\\u4e00-\\u9fa5]+");
    }

    public static boolean isEmail(String s) {
        return s != null && s.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    }

    public static boolean isPhoneNumber(String s) {
        return MobileUtil.isMobileNO(s);
    }

    public static boolean isLegalIdCard(String s) {
        return IdCardValidator.isValidate18Idcard(s);
    }
}
