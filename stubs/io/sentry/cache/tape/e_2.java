/*
 * Stand-in for Sentry's ObjectQueue.Converter (shrunk name io.sentry.cache.tape.e_2): turns a
 * queued value into bytes and back.
 */
package io.sentry.cache.tape;

import java.io.IOException;
import java.io.OutputStream;

public interface e_2 {
    Object m(byte[] source);

    void e(Comparable<?> value, OutputStream sink) throws IOException;
}
