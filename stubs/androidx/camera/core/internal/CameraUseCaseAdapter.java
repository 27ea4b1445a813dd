/*
 * Stand-in for CameraX's CameraUseCaseAdapter: a gives a surface request a placeholder surface on
 * a detached SurfaceTexture and releases both once the camera is done.
 */
package androidx.camera.core.internal;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;

public final class CameraUseCaseAdapter {
    public static void a(SurfaceRequest request) {
        SurfaceTexture texture = new SurfaceTexture(0);
        texture.detachFromGLContext();
        Surface surface = new Surface(texture);
        request.provideSurface(surface, CameraXExecutors.directExecutor(), result -> {
            surface.release();
            texture.release();
        });
    }
}
