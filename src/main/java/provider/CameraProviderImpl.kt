package provider

import androidx.camera.core.impl.utils.futures.Futures
import concurrent.CameraXWrapper

/**
 * ProcessCameraProvider role: initialisation waits for [pendingFuture] (the last shutdown).
 */
class CameraProviderImpl {
    val lock = Any()
    var pendingFuture: CameraXWrapper = Futures.immediateFuture(null)
}
