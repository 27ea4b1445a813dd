package provider

import androidx.camera.core.impl.utils.futures.Futures
import com.google.common.util.concurrent.ListenableFuture

/**
 * ProcessCameraProvider role: initialisation waits for [pendingFuture] (the last shutdown).
 */
class CameraProviderImpl {
    val lock = Any()
    var pendingFuture: ListenableFuture<*> = Futures.immediateFuture(null)
}
