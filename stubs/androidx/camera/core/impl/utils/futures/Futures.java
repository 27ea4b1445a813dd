/*
 * Stand-in for CameraX's Futures helpers over CameraXWrapper (CompletableFuture).
 */
package androidx.camera.core.impl.utils.futures;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import concurrent.CameraXWrapper;
import futures.ProcessorRequest;
import futures.ResultCallback;

public final class Futures {
    public static void addCallback(CameraXWrapper future, FutureCallback callback, Executor executor) {
        future.whenComplete((value, error) -> executor.execute(() -> {
            if (error == null) {
                callback.onSuccess(value);
            } else {
                callback.onFailure(unwrap(error));
            }
        }));
    }

    // The result follows input, unless timeoutMillis pass first: then it gets timeoutValue and
    // input is cancelled if cancelInputOnTimeout.
    public static CameraXWrapper makeTimeoutFuture(long timeoutMillis, ScheduledExecutorService scheduler,
            Object timeoutValue, boolean cancelInputOnTimeout, ProcessorRequest input) {
        CameraXWrapper result = new CameraXWrapper();
        propagate(input, result);
        scheduler.schedule(() -> {
            if (result.complete(timeoutValue) && cancelInputOnTimeout) {
                input.cancel(true);
            }
        }, timeoutMillis, TimeUnit.MILLISECONDS);
        return result;
    }

    // Settles the completer of a void future.
    public static void g(ResultCallback completer) {
        completer.set(null);
    }

    public static CameraXWrapper immediateFailedFuture(Throwable cause) {
        CameraXWrapper future = new CameraXWrapper();
        future.completeExceptionally(cause);
        return future;
    }

    public static CameraXWrapper immediateFuture(Object value) {
        CameraXWrapper future = new CameraXWrapper();
        future.complete(value);
        return future;
    }

    /**
     * Cancelling the target is not passed back to the source here, unlike CameraX's propagate,
     * which cancels its input when the output is cancelled.
     */
    static void propagate(ListenableFuture<?> from, CameraXWrapper to) {
        from.addListener(() -> {
            try {
                to.complete(from.get());
            } catch (ExecutionException e) {
                to.completeExceptionally(e.getCause());
            } catch (InterruptedException | CancellationException e) {
                to.completeExceptionally(e);
            }
        }, Runnable::run);
    }

    static Throwable unwrap(Throwable error) {
        return error instanceof CompletionException && error.getCause() != null ? error.getCause() : error;
    }
}
