/*
 * Stand-in for CameraX's AsyncFunction: turns a future's value into another future.
 */
package androidx.camera.core.impl.utils.futures;

import concurrent.CameraXWrapper;

public interface AsyncFunction<I, O> {
    CameraXWrapper apply(I input) throws Exception;
}
