/*
 * Stand-in for CameraX's DeferrableSurface.
 */
package androidx.camera.core.impl;

public class DeferrableSurface {
    public volatile boolean closed;

    /**
     * Only sets the flag; there is no use count or termination future as in CameraX.
     */
    public void close() {
        closed = true;
    }

    public static final class SurfaceClosedException extends Exception {
        public final DeferrableSurface surface;

        public SurfaceClosedException(String message, DeferrableSurface surface) {
            super(message);
            this.surface = surface;
        }
    }
}
