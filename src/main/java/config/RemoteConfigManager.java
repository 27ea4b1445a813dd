/*
 * The SDK's remote configuration: refresh fetches the JSON at configUrl (a setting the app gives)
 * on a background thread and stores the monitor switches it carries in MonitorConfig.
 */
package config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import errors.ErrorReporter;
import monitor.MonitorConfig;

public final class RemoteConfigManager {
    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();
    /**
     * Only these keys are copied from the fetched JSON; any other key in it is ignored.
     */
    private static final String[] MONITOR_KEYS = {"crash_count_enable", "init_time_monitor_enable"};

    public static volatile String configUrl;

    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }

    public void refresh(final Context context) {
        final String url = configUrl;
        // With no URL set, either null or empty, nothing is fetched and the stored switches stay
        // as they were.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Each call starts its own thread, so overlapping refreshes can finish in any order, and
        // the last commit wins.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        for (int read; (read = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, read);
                        }
                    } finally {
                        connection.disconnect();
                    }
                    // The body is decoded as UTF-8 and must be a JSON object; otherwise the catch
                    // below takes over and nothing is stored.
                    JSONObject config = new JSONObject(out.toString("UTF-8"));
                    SharedPreferences.Editor editor = MonitorConfig.getPreferences(context).edit();
                    for (String key : MONITOR_KEYS) {
                        // A key missing from the reply keeps its stored value; a value that is
                        // neither a boolean nor "true"/"false" throws, and then nothing is
                        // committed.
                        if (config.has(key)) {
                            editor.putBoolean(key, config.getBoolean(key));
                        }
                    }
                    // commit writes synchronously on this background thread; edits are saved only
                    // if every key above was read.
                    editor.commit();
                } catch (Throwable th) {
                    // Every failure, whether network, JSON or storage, goes to ErrorReporter with
                    // a "refresh config failed" prefix; refresh gives the caller no result.
                    ErrorReporter.log(th, new StringBuilder("refresh config failed "), "MTRemoteConfig");
                }
            }
        }, "SdkRemoteConfig").start();
    }
}
