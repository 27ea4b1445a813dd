/*
 * Hex digests for the sound module's request signature: digest and digestBytes are MD5, sign is
 * SHA-256.
 */
package crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CryptoHash {

    private CryptoHash() {
    }

    public static String digest(String text) {
        return digestBytes(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String digestBytes(byte[] bytes) {
        return hex("MD5", bytes);
    }

    public static String sign(String text) {
        return hex("SHA-256", text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Each digest byte is masked to 0–255 and printed as two lowercase hex digits, so byte -1
     * becomes "ff". MD5 gives 32 characters and SHA-256 gives 64.
     */
    private static String hex(String algorithm, byte[] bytes) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(bytes)) {
                out.append(String.format("%02x", b & 0xff));
            }
            return out.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must support MD5 and SHA-256, so an unknown algorithm is raised as an
            // unchecked error.
            throw new IllegalStateException(e);
        }
    }
}
