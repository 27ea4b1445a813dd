/*
 * Stand-in for Sentry's AnrStackTrace (shrunk name io.sentry.android.core.anr.f_2): a main-thread
 * stack snapshot taken at a time; a writes it in the layout the snapshot reader reads back.
 */
package io.sentry.android.core.anr;

import java.io.DataOutputStream;
import java.io.IOException;

public final class f_2 implements Comparable<f_2> {
    public final long timestampMs;
    public final StackTraceElement[] stack;

    public f_2(long timestampMs, StackTraceElement[] stack) {
        this.timestampMs = timestampMs;
        this.stack = stack;
    }

    public void a(DataOutputStream out) throws IOException {
        out.writeShort(1);
        out.writeLong(timestampMs);
        out.writeInt(stack.length);
        for (StackTraceElement frame : stack) {
            out.writeUTF(frame.getClassName());
            out.writeUTF(frame.getMethodName());
            String fileName = frame.getFileName();
            out.writeBoolean(fileName == null);
            out.writeUTF(fileName == null ? "" : fileName);
            out.writeInt(frame.getLineNumber());
        }
    }

    @Override
    public int compareTo(f_2 other) {
        return Long.compare(timestampMs, other.timestampMs);
    }
}
