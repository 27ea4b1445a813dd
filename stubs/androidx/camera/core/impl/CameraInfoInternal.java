/*
 * Stand-in for CameraX's CameraInfoInternal.
 */
package androidx.camera.core.impl;

import androidx.camera.core.CameraInfo;

import java.util.concurrent.Executor;

/**
 * Only two of the many methods of CameraX's CameraInfoInternal are declared here.
 */
public interface CameraInfoInternal extends CameraInfo {
    void addSessionCaptureCallback(Executor executor, CameraCaptureCallback callback);

    void removeSessionCaptureCallback(CameraCaptureCallback callback);
}
