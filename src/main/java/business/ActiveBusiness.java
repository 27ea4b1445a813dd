/*
 * The app's active time: toForeground stamps the start, and reportActiveDuration tells the server
 * how long the app stayed in the foreground.
 */
package business;

import android.content.Context;

import org.json.JSONObject;

import env.AppEnv;
import errors.ErrorReporter;

public final class ActiveBusiness {
    public static final ActiveBusiness INSTANCE = new ActiveBusiness();

    public boolean foreground;
    public long lastToForegroundTime;
    public long lastToBackgroundTime;

    public synchronized void toForeground(Context context) {
        foreground = true;
        lastToForegroundTime = System.currentTimeMillis();
    }

    // Times in milliseconds; the report carries seconds.
    public static void reportActiveDuration(Context context, long now, long since) {
        try {
            JSONObject content = new JSONObject();
            content.put("begin", since / 1000L);
            content.put("end", now / 1000L);
            content.put("duration", (now - since) / 1000L);
            MessageBusiness.report(context, "active_duration", content, AppEnv.getAppKey(context));
        } catch (Throwable th) {
            ErrorReporter.log(th, new StringBuilder("reportActiveDuration failed "), "MTActiveBusiness");
        }
    }
}
