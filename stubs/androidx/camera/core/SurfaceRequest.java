/*
 * Stand-in for CameraX's SurfaceRequest: the camera asks for a Surface; the provider's listener
 * gets the Result once the camera is done with it (close) or when one was already provided.
 */
package androidx.camera.core;

import android.view.Surface;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

public class SurfaceRequest {
    private Surface surface;
    private Executor executor;
    private Consumer<Result> listener;

    public synchronized void provideSurface(Surface surface, Executor executor, Consumer<Result> listener) {
        if (this.surface != null) {
            executor.execute(() -> listener.accept(new Result(Result.RESULT_SURFACE_ALREADY_PROVIDED, surface)));
            return;
        }
        this.surface = surface;
        this.executor = executor;
        this.listener = listener;
    }

    public synchronized Surface getSurface() {
        return surface;
    }

    // The camera no longer uses the surface.
    public synchronized void close() {
        if (surface != null) {
            Surface used = surface;
            Consumer<Result> done = listener;
            executor.execute(() -> done.accept(new Result(Result.RESULT_SURFACE_USED_SUCCESSFULLY, used)));
        }
    }

    public static final class Result {
        public static final int RESULT_SURFACE_USED_SUCCESSFULLY = 0;
        public static final int RESULT_SURFACE_ALREADY_PROVIDED = 3;

        public final int code;
        public final Surface surface;

        public Result(int code, Surface surface) {
            this.code = code;
            this.surface = surface;
        }
    }
}
