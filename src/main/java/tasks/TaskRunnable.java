/*
 * Background jobs of the common role, by kind: 23 uploads a monitor report ({"data":[...]},
 * stamped with "itime"); 25 uploads the stored crash logs of a CrashHandler.
 */
package tasks;

import android.content.Context;

import org.json.JSONObject;

import crash.CrashHandler;
import errors.ErrorReporter;
import ipc.InAppNotifier;

public class TaskRunnable implements Runnable {
    /**
     * kind picks the job in run, and payload is cast to the type that kind needs: a JSONObject for
     * 23, a CrashHandler for 25.
     */
    private final int kind;
    private final Object payload;
    private final Context context;

    public TaskRunnable(int kind, Object payload, Context context) {
        this.kind = kind;
        this.payload = payload;
        this.context = context;
    }

    /**
     * The boolean is ignored; this constructor gives the same object as the three-argument one.
     */
    public TaskRunnable(int kind, Object payload, Context context, boolean unused) {
        this(kind, payload, context);
    }

    @Override
    public void run() {
        try {
            switch (kind) {
                case 23: {
                    JSONObject report = (JSONObject) payload;
                    // Converts milliseconds to whole seconds, e.g. 12345678 ms gives 12345. put
                    // changes the caller's JSONObject itself.
                    report.put("itime", System.currentTimeMillis() / 1000L);
                    InAppNotifier.send(context, report);
                    break;
                }
                case 25:
                    ((CrashHandler) payload).upload(context);
                    break;
                // Any other kind does nothing.
                default:
                    break;
            }
        } catch (Throwable th) {
            ErrorReporter.log(th, new StringBuilder("task " + kind + " failed "), "SdkMonitorTask");
        }
    }
}
