package capture

import androidx.camera.core.impl.utils.futures.Futures
import com.google.common.util.concurrent.ListenableFuture

/**
 * A capture session to close and then release.
 */
class SessionHandle {
    @Volatile
    var closed = false

    fun close() {
        closed = true
    }

    fun release(): ListenableFuture<Any?> = Futures.immediateFuture(closed)
}
