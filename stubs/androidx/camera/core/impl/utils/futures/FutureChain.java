/*
 * Stand-in for CameraX's FutureChain: a future that follows another and can be chained on.
 */
package androidx.camera.core.impl.utils.futures;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

import concurrent.CameraXWrapper;

public class FutureChain extends CameraXWrapper {
    public static FutureChain from(ListenableFuture<?> future) {
        FutureChain chain = new FutureChain();
        Futures.propagate(future, chain);
        return chain;
    }

    // Once this succeeds, function turns its value into the next future on executor.
    @SuppressWarnings("unchecked")
    public FutureChain transformAsync(AsyncFunction<?, ?> function, Executor executor) {
        FutureChain next = new FutureChain();
        whenComplete((value, error) -> {
            if (error != null) {
                next.completeExceptionally(Futures.unwrap(error));
                return;
            }
            executor.execute(() -> {
                try {
                    Futures.propagate(((AsyncFunction<Object, Object>) function).apply(value), next);
                } catch (Exception e) {
                    next.completeExceptionally(e);
                }
            });
        });
        return next;
    }
}
