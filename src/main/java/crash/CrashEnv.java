/*
 * Crash capture: init installs (once) an uncaught-exception handler that saves the crash through
 * CrashHandler before the previous handler runs, and records this process's name.
 */
package crash;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import env.AppEnv;

public final class CrashEnv {
    private static volatile String mainPackage;

    private CrashEnv() {
    }

    public static synchronized void init(Context context) {
        final Context appContext = context.getApplicationContext();
        mainPackage = appContext.getPackageName();
        if (AppEnv.packageName == null) {
            AppEnv.packageName = Application.getProcessName();
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous instanceof Capture) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new Capture(appContext, previous));
    }

    // Crash logs are reported by the main process only, whose name is the package name.
    public static boolean shouldReport(String packageName) {
        return !TextUtils.isEmpty(packageName) && packageName.equals(mainPackage);
    }

    private static final class Capture implements Thread.UncaughtExceptionHandler {
        private final Context context;
        private final Thread.UncaughtExceptionHandler previous;

        Capture(Context context, Thread.UncaughtExceptionHandler previous) {
            this.context = context;
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable error) {
            CrashHandler.INSTANCE.save(context, error);
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        }
    }
}
