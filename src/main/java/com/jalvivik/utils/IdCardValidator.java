/*
 * Checks the input in a fixed order and stops at the first failure: the shape of the string, then
 * whether the embedded birth date parses, then whether it is after now or before 1900, and last
 * the check character.
 */
package com.jalvivik.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 18-digit resident ID number check: 17 digits, a real birth date in digits 7 to 14, and the
 * check character (digit or X) computed from the first 17 digits.
 */
public class IdCardValidator {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean isValidate18Idcard(String idcard) {
        // Null and any string that is not exactly 17 digits plus a digit or X are rejected; a
        // lowercase x passes here.
        if (idcard == null || !idcard.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        String birth = idcard.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // A strict parse rejects impossible dates, such as month 13, instead of rolling them into
        // a later month.
        format.setLenient(false);
        try {
            Date date = format.parse(birth);
            if (date.after(new Date()) || Integer.parseInt(birth.substring(0, 4)) < 1900) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each of the first 17 digits is multiplied by the weight at the same index, and the
            // products are summed.
            sum += (idcard.charAt(i) - '0') * WEIGHTS[i];
        }
        // sum % 11 picks a character from CHECK_CODES; for example, a sum of 123 gives remainder 2
        // and character 'X'. Uppercasing lets a lowercase x match.
        return Character.toUpperCase(idcard.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }
}
