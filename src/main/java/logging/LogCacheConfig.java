/*
 * Settings of the SDK's log cache (its total size in bytes, whether it is on, whether all levels
 * are kept), loaded from and saved to SharedPreferences of the app's context.
 */
package logging;

import android.content.Context;
import android.content.SharedPreferences;

import com.chainup.ExChainUp.MyApp;

/**
 * A lazily created singleton. getInstance and save are synchronized, so loading and saving do not
 * interleave.
 */
public final class LogCacheConfig {
    private static LogCacheConfig instance;

    /**
     * 10 × 1048576 = 10485760 bytes (10 MiB), used until a stored value replaces it.
     */
    public long maxTotalSize = 10L * 1048576L;
    public boolean enabled;
    public boolean enabledConfigured;
    public boolean enableAll;
    public boolean enableAllConfigured;

    /**
     * Returns null while MyApp.context is null, and then loading and saving are both skipped.
     */
    private static SharedPreferences preferences() {
        Context context = MyApp.context;
        return context == null ? null : context.getSharedPreferences("com.engagelab.privates.common.prefs.log_cache", Context.MODE_PRIVATE);
    }

    public static synchronized LogCacheConfig getInstance() {
        // Preferences are read only when the instance is first created. If they were unavailable
        // then, the defaults stay and are not reloaded later.
        if (instance == null) {
            instance = new LogCacheConfig();
            SharedPreferences preferences = preferences();
            if (preferences != null) {
                // A missing key keeps the 10 MiB default. A missing flag reads as false.
                instance.maxTotalSize = preferences.getLong("max_total_size", instance.maxTotalSize);
                instance.enabled = preferences.getBoolean("enabled", false);
                instance.enabledConfigured = preferences.getBoolean("enabled_configured", false);
                instance.enableAll = preferences.getBoolean("enable_all", false);
                instance.enableAllConfigured = preferences.getBoolean("enable_all_configured", false);
            }
        }
        return instance;
    }

    public synchronized void save() {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            // All five values are written together with a synchronous commit. They use the same
            // keys getInstance reads back.
            preferences.edit().putLong("max_total_size", maxTotalSize).putBoolean("enabled", enabled)
                    .putBoolean("enabled_configured", enabledConfigured).putBoolean("enable_all", enableAll)
                    .putBoolean("enable_all_configured", enableAllConfigured).commit();
        }
    }
}
