package video

import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.CameraCaptureResult
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import futures.ResultCallback
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Settles [completer] on the first capture result tagged with its hash code, then removes itself
 * from the builder on the main thread unless [completed] was already set.
 */
class StreamUpdateCallback(
    val completed: AtomicBoolean,
    val completer: ResultCallback,
    val builder: SessionConfig.Builder,
) : CameraCaptureCallback() {

    override fun onCaptureCompleted(result: CameraCaptureResult) {
        val tag = result.getTag("androidx.camera.video.VideoCapture.streamUpdate")
        if (tag == completer.hashCode() && completer.set(null) && !completed.getAndSet(true)) {
            CameraXExecutors.mainThreadExecutor().execute { builder.removeCameraCaptureCallback(this) }
        }
    }
}
