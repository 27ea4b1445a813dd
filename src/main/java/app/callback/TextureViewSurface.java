package app.callback;

import androidx.camera.core.SurfaceRequest;

import futures.ProcessorRequest;

/**
 * Owner of the preview TextureView's surface (CameraX TextureViewImpl role): the request that
 * gets the surface, the processor request waiting on it, and who to tell once it is released.
 */
public class TextureViewSurface {
    public ReleaseListener releaseListener;
    public ProcessorRequest pendingRequest;
    public SurfaceRequest surfaceRequest;

    public interface ReleaseListener {
        void onSurfaceReleased();
    }
}
