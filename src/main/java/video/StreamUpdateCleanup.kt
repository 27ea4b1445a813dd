package video

import androidx.camera.core.impl.SessionConfig
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Kind 2: once the completer is settled, removes [callback] from [builder] unless it already
 * removed itself.
 */
class StreamUpdateCleanup(
    val completed: AtomicBoolean,
    val builder: SessionConfig.Builder,
    val callback: StreamUpdateCallback,
    val kind: Int,
) : Runnable {

    override fun run() {
        if (!completed.getAndSet(true)) builder.removeCameraCaptureCallback(callback)
    }
}
