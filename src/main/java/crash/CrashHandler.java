/*
 * Crash logs: save writes one log per crash and counts it in CrashCountStore; upload sends the
 * stored logs to the server as "crash_log" reports and deletes them.
 */
package crash;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;

import business.MessageBusiness;
import env.AppEnv;
import errors.ErrorReporter;
import sdk.monitor.CrashCountStore;

/**
 * A single shared instance whose synchronized methods lock on it, so a crash being saved and an
 * upload never run at once on the same directory.
 */
public final class CrashHandler {
    public static final CrashHandler INSTANCE = new CrashHandler();

    /**
     * Both save and upload use this directory under the app's private files directory, so upload
     * finds exactly the logs that save wrote.
     */
    private static File directory(Context context) {
        return new File(context.getFilesDir(), "engagelab_crash");
    }

    public synchronized void save(Context context, Throwable error) {
        try {
            long now = System.currentTimeMillis();
            SharedPreferences counts = CrashCountStore.getPreferences(context);
            // The count is read and written back in one step, and save is synchronized, so two
            // crashes saved in this process do not lose a count.
            SharedPreferences.Editor editor = counts.edit().putInt("crash_count", counts.getInt("crash_count", 0) + 1);
            // The first crash time is only set while it is still 0, so later crashes keep the
            // earliest time.
            if (counts.getLong("first_crash_time", 0L) == 0L) {
                editor.putLong("first_crash_time", now);
            }
            // commit writes synchronously, so the count is on disk before the previous handler
            // runs.
            editor.commit();
            StringWriter trace = new StringWriter();
            error.printStackTrace(new PrintWriter(trace));
            File dir = directory(context);
            dir.mkdirs();
            // The file is named by the crash time in milliseconds, for example "12345.log", and
            // upload parses that name back into the time.
            Files.write(new File(dir, now + ".log").toPath(), trace.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Throwable th) {
            // Every failure is logged and swallowed, so CrashEnv's handler still reaches the
            // previous handler.
            ErrorReporter.log(th, new StringBuilder("save crash failed "), "MTCrashHandler");
        }
    }

    public synchronized void upload(Context context) {
        File[] files = directory(context).listFiles();
        // The list is null when the directory does not exist yet, for example when no crash has
        // been saved.
        if (files == null) {
            return;
        }
        for (File file : files) {
            try {
                JSONObject content = new JSONObject();
                // "12345.log" becomes "12345" and then 12345. A name that is not a number throws,
                // and the error is caught below.
                content.put("time", Long.parseLong(file.getName().replace(".log", "")));
                content.put("log", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                MessageBusiness.report(context, "crash_log", content, AppEnv.getAppKey(context));
            } catch (Throwable th) {
                ErrorReporter.log(th, new StringBuilder("upload crash failed "), "MTCrashHandler");
            }
            // The log is deleted whether or not the report succeeded, so a failed upload is not
            // tried again.
            file.delete();
        }
    }
}
