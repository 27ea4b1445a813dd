/*
 * The monitor switches of the remote configuration: crash_count_enable, init_time_monitor_enable.
 */
package monitor;

import android.content.Context;
import android.content.SharedPreferences;

import env.AppEnv;

public final class MonitorConfig {

    private MonitorConfig() {
    }

    /**
     * The app key is part of the file name, so each app key gets its own private preferences file.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(
                "com.engagelab.privates.common.prefs.monitor_config." + AppEnv.getAppKey(context), Context.MODE_PRIVATE);
    }
}
