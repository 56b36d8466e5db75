// Stand-in for the app's backend: DES as the app's callers use it (ECB, PKCS5 padding, Base64 text).
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The key is the first 8 UTF-8 bytes of the key string, zero-padded; the cipher text is standard Base64. */
public final class Des {

    private Des() {
    }

    public static String encrypt(String plain, String key) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(out);
    }

    public static String decrypt(String base64, String key) throws Exception {
        byte[] in = Base64.getDecoder().decode(base64.trim());
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(in), StandardCharsets.UTF_8);
    }

    /** The phone number in {@code base64} under the first of {@code keys} that yields one, or null. */
    static String decryptPhone(String base64, Iterable<String> keys) {
        for (String key : keys) {
            try {
                String plain = decrypt(base64, key);
                if (plain.matches("\\d{5,15}")) {
                    return plain;
                }
            } catch (Exception wrongKeyOrNotCipherText) {
                // try the next key
            }
        }
        return null;
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] k = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(k, "DES"));
        return c;
    }
}
