package capture

import androidx.camera.core.impl.utils.futures.Futures
import concurrent.CameraXWrapper

/**
 * A capture session to close and then release.
 */
class SessionHandle {
    @Volatile
    var closed = false

    fun close() {
        closed = true
    }

    fun release(): CameraXWrapper = Futures.immediateFuture(closed)
}
