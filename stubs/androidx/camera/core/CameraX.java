/*
 * Stand-in for CameraX's CameraX: its initialize future settles once the camera is set up.
 */
package androidx.camera.core;

import concurrent.CameraXWrapper;

public class CameraX {
    private final CameraXWrapper initializeFuture = new CameraXWrapper();

    public CameraXWrapper getInitializeFuture() {
        return initializeFuture;
    }
}
