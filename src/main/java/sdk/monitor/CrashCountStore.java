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
        String str = "com.engagelab.privates.common.prefs.crash_count." + AppEnv.getIdentifier(context);
        ConcurrentHashMap concurrentHashMap = cache;
        SharedPreferences sharedPreferencesCopeySp = (SharedPreferences) concurrentHashMap.get(str);
        if (sharedPreferencesCopeySp == null) {
            // Mode 0 is MODE_PRIVATE; the result is stored on a miss, so repeat calls with the
            // same name return the same object.
            sharedPreferencesCopeySp = context.getSharedPreferences(str, 0);
            concurrentHashMap.put(str, sharedPreferencesCopeySp);
        }
        return sharedPreferencesCopeySp;
    }
}
