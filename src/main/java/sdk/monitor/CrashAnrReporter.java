/*
 * Builds one upload payload holding a crash event, an ANR event or both, from counts and times
 * captured at construction, and hands it to InAppNotifier.send when run. Each event is made only
 * if its count is positive, and nothing is sent when both counts are zero. Any failure, JSON
 * errors included, is logged rather than thrown to the running thread.
 */
package sdk.monitor;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import logging.Logger2;
import ipc.InAppNotifier;

public final class CrashAnrReporter implements Runnable {
    public final Context context;
    public final long crashTime;
    public final int crashCount;
    public final long anrTime;
    public final int anrCount;

    public CrashAnrReporter(int crashCount, long crashTime, int anrCount, long anrTime, Context context) {
        this.crashCount = crashCount;
        this.crashTime = crashTime;
        this.anrCount = anrCount;
        this.anrTime = anrTime;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            // itime is in whole seconds, while event times stay in milliseconds as captured.
            long epochSeconds = System.currentTimeMillis() / 1000L;
            JSONArray data = new JSONArray();
            if (crashCount > 0) {
                // A time of zero or less falls back to now; e.g. crashCount 3 with crashTime 0
                // gives one EX_CRASH event with count 3, stamped with the current milliseconds.
                long effectiveCrashTime = crashTime <= 0 ? System.currentTimeMillis() : crashTime;
                JSONObject content = new JSONObject();
                content.put("sdk_type", "MTPush");
                content.put("count", crashCount);
                data.put(InAppNotifier.createEvent("EX_CRASH", effectiveCrashTime, content));
            }
            if (anrCount > 0) {
                long effectiveAnrTime = anrTime <= 0 ? System.currentTimeMillis() : anrTime;
                JSONObject content = new JSONObject();
                content.put("sdk_type", "MTPush");
                content.put("count", anrCount);
                data.put(InAppNotifier.createEvent("EX_ANR", effectiveAnrTime, content));
            }
            if (data.length() == 0) {
                return;
            }
            JSONObject payload = new JSONObject();
            payload.put("itime", epochSeconds);
            payload.put("data", data);
            InAppNotifier.send(context, payload);
        } catch (Throwable error) {
            Logger2.e("SdkMonitorReporter", "reportCrashANR error: " + error.getMessage());
        }
    }
}
