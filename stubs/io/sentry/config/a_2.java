/*
 * Stand-in for a shrunk Sentry Android helper class (io.sentry.config.a_2): d is the per-process
 * flag that a cold start was already counted; o maps the file behind a uri (EmojiCompat mmap).
 */
package io.sentry.config;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public final class a_2 {
    public static boolean d;

    // Maps the file behind uri read-only; null when it cannot be opened.
    public static ByteBuffer o(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (!(in instanceof FileInputStream)) {
                return null;
            }
            FileChannel channel = ((FileInputStream) in).getChannel();
            return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
        } catch (IOException e) {
            return null;
        }
    }
}
