/*
 * Returns a SharedPreferences file named by a fixed prefix plus AppEnv's identifier. Each file is
 * memoised in a static concurrent map, so later calls for the same identifier skip the platform
 * lookup.
 */
package sdk.monitor;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ConcurrentHashMap;

import env.AppEnv;

public abstract class CrashCountStore {
    public static final ConcurrentHashMap cache = new ConcurrentHashMap();

    public static SharedPreferences getPreferences(Context context) {
        String name = "com.engagelab.privates.common.prefs.crash_count." + AppEnv.getIdentifier(context);
        SharedPreferences preferences = (SharedPreferences) cache.get(name);
        if (preferences == null) {
            // The result is stored on a miss, so repeat calls with the same name return the same
            // object.
            preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            cache.put(name, preferences);
        }
        return preferences;
    }
}
