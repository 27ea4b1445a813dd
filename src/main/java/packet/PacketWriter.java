/*
 * Writes a packet body big-endian into a buffer of fixed capacity; toByteArray gives only the
 * bytes written.
 */
package packet;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class PacketWriter {
    private final ByteBuffer buffer;

    public PacketWriter(int capacity) {
        buffer = ByteBuffer.allocate(capacity);
    }

    public void writeShort(int value) {
        buffer.putShort((short) value);
    }

    public void writeByte(byte value) {
        buffer.put(value);
    }

    public void writeLong(long value) {
        buffer.putLong(value);
    }

    public void writeBytes(byte[] value) {
        buffer.put(value);
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(buffer.array(), buffer.position());
    }
}
