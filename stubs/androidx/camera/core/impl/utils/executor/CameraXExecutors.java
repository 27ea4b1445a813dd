/*
 * Stand-in for CameraX's CameraXExecutors.
 */
package androidx.camera.core.impl.utils.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class CameraXExecutors {
    public static Executor directExecutor() {
        return Runnable::run;
    }

    /**
     * A new plain Executor each call; CameraX returns one shared ScheduledExecutorService.
     */
    public static Executor mainThreadExecutor() {
        return new Handler(Looper.getMainLooper())::post;
    }
}
