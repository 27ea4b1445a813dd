/*
 * Key material for the sound module's requests: newKey makes a random key, encode and decode turn
 * bytes into Base64 text and back.
 */
package app.components;

import android.util.Base64;

import java.security.SecureRandom;

public final class Codec {
    private static final SecureRandom RANDOM = new SecureRandom();

    private Codec() {
    }

    public static byte[] newKey() {
        byte[] key = new byte[16];
        RANDOM.nextBytes(key);
        return key;
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
