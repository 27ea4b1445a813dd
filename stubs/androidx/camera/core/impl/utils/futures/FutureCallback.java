/*
 * Stand-in for CameraX's FutureCallback.
 */
package androidx.camera.core.impl.utils.futures;

public interface FutureCallback {
    void onSuccess(Object result);

    void onFailure(Throwable t);
}
