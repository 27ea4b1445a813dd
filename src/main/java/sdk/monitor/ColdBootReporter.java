/*
 * Sends a single COLD_BOOT_APP event, carrying the count and time given at construction, to
 * InAppNotifier. The event is wrapped in a payload stamped with the current epoch seconds, and
 * errors are logged, never thrown.
 */
package sdk.monitor;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import logging.Logger2;
import ipc.InAppNotifier;

public final class ColdBootReporter implements Runnable {
    public final long time;
    public final Context context;
    public final int count;

    public ColdBootReporter(int count, long time, Context context) {
        this.time = time;
        this.count = count;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            long epochSeconds = System.currentTimeMillis() / 1000L;
            // Unlike the crash reporter, no count check is made, so a count of zero is still sent;
            // a time of zero or less is replaced by the current milliseconds.
            long effectiveTime = time <= 0 ? System.currentTimeMillis() : time;
            JSONObject content = new JSONObject();
            content.put("count", count);
            JSONArray data = new JSONArray();
            data.put(InAppNotifier.createEvent("COLD_BOOT_APP", effectiveTime, content));
            JSONObject payload = new JSONObject();
            payload.put("itime", epochSeconds);
            payload.put("data", data);
            InAppNotifier.send(context, payload);
        } catch (Throwable error) {
            Logger2.e("SdkMonitorReporter", "reportColdStart error: " + error.getMessage());
        }
    }
}
