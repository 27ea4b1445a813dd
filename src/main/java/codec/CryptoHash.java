/*
 * The protocol's string form: a 2-byte big-endian length, then that many UTF-8 bytes.
 */
package codec;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class CryptoHash {

    private CryptoHash() {
    }

    // Reads one string at the buffer's position and moves past it.
    public static String readString(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.getShort() & 0xffff];
        buffer.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static byte[] writeString(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(2 + bytes.length).putShort((short) bytes.length).put(bytes).array();
    }
}
