/*
 * Pins the two input checks the account screens apply by calling them directly with edge cases: a
 * phone number must be exactly 11 digits starting with 1, and a password must be 8 to 12 letters
 * and digits.
 */
package com.jalvivik.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalvivik.utils.CheckUtils;
import com.jalvivik.utils.MobileUtil;

import org.junit.Test;

/** The rules the account jobs rest on: the phone and password checks. */
public class RulesTest extends AccountTestBase {

    @Test
    public void phoneNumbersAre11DigitsStartingWith1() {
        assertTrue(MobileUtil.isMobileNO(TEL));
        assertFalse(MobileUtil.isMobileNO("1380013800"));
        assertFalse(MobileUtil.isMobileNO("138001380001"));
        assertFalse(MobileUtil.isMobileNO("23800138000"));
        assertFalse(MobileUtil.isMobileNO("1380013800a"));
        assertFalse(MobileUtil.isMobileNO(""));
    }

    @Test
    public void passwordsAre8To12LettersAndDigits() {
        // The bounds are inclusive: 8 and 12 characters pass, 7 and 13 fail, and a space or CJK
        // characters fail at any length.
        assertTrue(CheckUtils.checkPassword("abc12345"));
        assertTrue(CheckUtils.checkPassword("ABCdef123456"));
        assertFalse(CheckUtils.checkPassword("abc1234"));
        assertFalse(CheckUtils.checkPassword("abcdef1234567"));
        assertFalse(CheckUtils.checkPassword("abc 12345"));
        assertFalse(CheckUtils.checkPassword("密码abc12345"));
    }
}
