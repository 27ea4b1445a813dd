/*
 * Stand-in for CameraX's VirtualCameraControl: a submits still-capture requests to the parent.
 */
package androidx.camera.core.streamsharing;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import androidx.camera.core.impl.utils.futures.Futures;
import concurrent.CameraXWrapper;

public class VirtualCameraControl {
    public final List<Object> submitted = new CopyOnWriteArrayList<>();

    /**
     * Only stores the configs and hands back an already completed future of them, while CameraX
     * passes the requests on to the camera.
     */
    public static CameraXWrapper a(VirtualCameraControl control, List<?> captureConfigs, Void ignored) {
        control.submitted.addAll(captureConfigs);
        return Futures.immediateFuture(captureConfigs);
    }
}
