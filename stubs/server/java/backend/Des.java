// Stand-in for the app's backend: DES as the app's callers use it (ECB, PKCS5 padding, Base64 text).
package backend;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The key is the first 8 UTF-8 bytes of the key string, zero-padded; the cipher text is standard Base64. */
final class Des {

    private Des() {
    }

    /** The phone number in {@code base64} under the first key of the setting des_keys that yields one, or null. */
    static String decryptPhone(String base64) {
        for (JsonElement key : Server.catalogue().getAsJsonArray("des_keys")) {
            try {
                byte[] k = Arrays.copyOf(key.getAsString().getBytes(StandardCharsets.UTF_8), 8);
                Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DES"));
                String plain = new String(c.doFinal(Base64.getDecoder().decode(base64.trim())), StandardCharsets.UTF_8);
                if (plain.matches("\\d{5,15}")) {
                    return plain;
                }
            } catch (Exception wrongKeyOrNotCipherText) {
                // try the next key
            }
        }
        return null;
    }
}
