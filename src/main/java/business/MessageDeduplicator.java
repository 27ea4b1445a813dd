/*
 * Remembers the keys of the last messages received (kept in SharedPreferences), so a message
 * delivered again is recognised.
 */
package business;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MessageDeduplicator {
    private static final int MAX_KEYS = 100;

    private MessageDeduplicator() {
    }

    // True if the key was seen before; otherwise it is recorded and false is returned.
    public static synchronized boolean isDuplicate(Context context, MessageKey key) {
        SharedPreferences preferences = PushStore.getPreferences(context);
        String stored = preferences.getString("recent_message_keys", "");
        List<String> keys = new ArrayList<>(Arrays.asList(stored.isEmpty() ? new String[0] : stored.split(",")));
        if (keys.contains(key.id)) {
            return true;
        }
        keys.add(key.id);
        if (keys.size() > MAX_KEYS) {
            keys.remove(0);
        }
        preferences.edit().putString("recent_message_keys", String.join(",", keys)).commit();
        return false;
    }
}
