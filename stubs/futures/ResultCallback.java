/*
 * Stand-in for CameraX's CallbackToFutureAdapter.Completer (renamed futures.ResultCallback): it
 * settles the future it is itself; listeners added with addListener run once it is settled.
 */
package futures;

import concurrent.CameraXWrapper;

public class ResultCallback extends CameraXWrapper {
    public boolean set(Object value) {
        return complete(value);
    }

    public boolean setException(Throwable error) {
        return completeExceptionally(error);
    }
}
