/*
 * Encrypts a string with DES and returns the cipher bytes as single-line Base64.
 */
package com.jalvivik.utils.encode;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 手机号加密：DES/ECB/PKCS5Padding，密钥取 key 的前 8 个 UTF-8 字节（不足补 0），结果为 Base64
 */
public class DES {

    public static String encrypt(String plain, String key) throws Exception {
        // copyOf trims or zero-pads to exactly 8 bytes, e.g. a 5-byte key gains three zero bytes;
        // bytes past the eighth never affect the result.
        byte[] k = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DES"));
        // NO_WRAP keeps the Base64 text on one line with no trailing newline.
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
