/*
 * Stand-in for Guava's ListenableFuture as CameraX uses it (renamed concurrent.CameraXWrapper):
 * a CompletableFuture whose listeners run on the given executor once it is done.
 */
package concurrent;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class CameraXWrapper extends CompletableFuture<Object> {
    public void addListener(Runnable listener, Executor executor) {
        whenComplete((value, error) -> executor.execute(listener));
    }
}
