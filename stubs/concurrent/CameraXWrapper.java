/*
 * Stand-in for the settable future CameraX hands out (renamed concurrent.CameraXWrapper): a
 * CompletableFuture and a Guava ListenableFuture whose listeners run on the given executor once it
 * is done.
 */
package concurrent;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class CameraXWrapper extends CompletableFuture<Object> implements ListenableFuture<Object> {
    @Override
    public void addListener(Runnable listener, Executor executor) {
        whenComplete((value, error) -> executor.execute(listener));
    }
}
