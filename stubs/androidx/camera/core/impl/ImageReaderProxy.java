/*
 * Stand-in for CameraX's ImageReaderProxy.
 */
package androidx.camera.core.impl;

public interface ImageReaderProxy {
    /**
     * Returns AutoCloseable here; CameraX returns an ImageProxy.
     */
    AutoCloseable acquireLatestImage();

    interface OnImageAvailableListener {
        void onImageAvailable(ImageReaderProxy reader);
    }
}
