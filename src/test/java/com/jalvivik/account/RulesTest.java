package com.jalvivik.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.jalvivik.utils.CheckUtils;
import com.jalvivik.utils.MobileUtil;
import com.jalvivik.utils.encode.DES;

import org.junit.Test;

import backend.Des;

/** The rules the account jobs rest on: the phone and password checks, and the phone number's DES with the server. */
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
        assertTrue(CheckUtils.checkPassword("abc12345"));
        assertTrue(CheckUtils.checkPassword("ABCdef123456"));
        assertFalse(CheckUtils.checkPassword("abc1234"));
        assertFalse(CheckUtils.checkPassword("abcdef1234567"));
        assertFalse(CheckUtils.checkPassword("abc 12345"));
        assertFalse(CheckUtils.checkPassword("密码abc12345"));
    }

    @Test
    public void theServerDecryptsThePhoneWithTheCallersKey() throws Exception {
        for (String key : new String[] {"CHANGEME", "<DESKEY>", "YOUR_KEY", "DES_KEY_PLACEHOLDER", "KEY"}) {
            String cipher = DES.encrypt(TEL, key);
            assertTrue(cipher.matches("[A-Za-z0-9+/]+=*"));
            assertEquals(TEL, Des.decrypt(cipher, key));
        }
        // only the first 8 bytes of a key count; a shorter key is padded with zeros
        assertEquals(DES.encrypt(TEL, "DES_KEY_"), DES.encrypt(TEL, "DES_KEY_PLACEHOLDER"));
        assertEquals(DES.encrypt(TEL, "KEY\0\0\0\0\0"), DES.encrypt(TEL, "KEY"));
        assertNotEquals(DES.encrypt(TEL, "CHANGEME"), DES.encrypt(TEL, "YOUR_KEY"));
    }
}
