/*
 * AES with the UTF-8 bytes of a text key (16, 24 or 32 bytes): CBC with the given IV, or ECB
 * when the IV is empty; PKCS5 padding either way.
 */
package crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {

    private AesCipher() {
    }

    public static byte[] encrypt(byte[] data, String key, byte[] iv) throws GeneralSecurityException {
        SecretKeySpec spec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        Cipher cipher;
        if (iv == null || iv.length == 0) {
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, spec);
        } else {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, spec, new IvParameterSpec(iv));
        }
        return cipher.doFinal(data);
    }
}
