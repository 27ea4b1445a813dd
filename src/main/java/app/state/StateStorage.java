/*
 * Per-key state store in its own SharedPreferences file; keeps the last foreground time.
 */
package app.state;

import android.content.Context;
import android.content.SharedPreferences;

public final class StateStorage {
    public final SharedPreferences preferences;

    public StateStorage(Context context, String key) {
        this.preferences = context.getSharedPreferences("app.state." + key, Context.MODE_PRIVATE);
    }

    public void markForeground(long time) {
        preferences.edit().putLong("last_foreground", time).apply();
    }

    public long lastForeground() {
        return preferences.getLong("last_foreground", 0L);
    }
}
