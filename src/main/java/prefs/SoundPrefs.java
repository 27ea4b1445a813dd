/*
 * The sound module's preferences file: the last request time per storage key and the saved sound
 * configs by id.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class SoundPrefs {

    private SoundPrefs() {
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("engagelab_privates_oth_sound", Context.MODE_PRIVATE);
    }

    public static String timeKey(String storageKey) {
        return "last_time_" + storageKey;
    }

    public static void saveLastTime(Context context, String storageKey, long timeMs) {
        getPrefs(context).edit().putLong(timeKey(storageKey), timeMs).commit();
    }

    public static void saveConfig(Context context, String configId, String rawJson) {
        getPrefs(context).edit().putString("config_" + configId, rawJson).commit();
    }

    public static String getConfig(Context context, String configId) {
        return getPrefs(context).getString("config_" + configId, "");
    }
}
