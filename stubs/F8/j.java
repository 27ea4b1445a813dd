/*
 * Stand-in for okio.Buffer (shrunk name F8.j) over the real okio.Buffer; b is the byte count held.
 */
package F8;

import java.io.EOFException;

import okio.Buffer;

public final class j {
    private final Buffer buffer = new Buffer();
    public long b;

    public void v0(int value) {
        buffer.writeByte(value);
        b = buffer.size();
    }

    public void B0(String text) {
        buffer.writeUtf8(text);
        b = buffer.size();
    }

    public byte[] A(long count) throws EOFException {
        byte[] bytes = buffer.readByteArray(count);
        b = buffer.size();
        return bytes;
    }
}
