/*
 * Stand-ins for CameraX Recorder's video setup roles: the retry of a failed setup, the recorder
 * that sets video up again once the old encoder is released, and its small callback types.
 */
package app.video

import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.Timebase
import androidx.camera.core.impl.utils.futures.Futures
import concurrent.CameraXWrapper
import futures.ResultCallback
import java.util.concurrent.Executor

class VideoSetupRetry(val recorder: Any?, val surfaceRequest: Any?, val timebase: Any?, val attempt: Int) {
    @Volatile
    var cancelled = false
}

class VideoRecorder(val executor: Executor) {
    // Released-future of the current encoder session; null when none runs.
    var encoderRelease: CameraXWrapper? = null
    var surfaceRequest: SurfaceRequest? = null
    var timebase: Timebase? = null
    var setupAttempt = 0

    // Releases the current encoder; the future completes once it is gone.
    fun prepareRetry(): CameraXWrapper {
        val release = encoderRelease ?: Futures.immediateFuture(null)
        encoderRelease = null
        return release
    }

    fun setupVideo(request: SurfaceRequest, timebase: Timebase, attempt: Int) {
        surfaceRequest = request
        this.timebase = timebase
        setupAttempt = attempt
        encoderRelease = CameraXWrapper()
    }
}

// Kind 1: sets video up again with the retry's request and timebase.
class SetupRunnable(val retry: VideoSetupRetry, val request: SurfaceRequest, val timebase: Timebase, val kind: Int) : Runnable {
    override fun run() {
        if (!retry.cancelled) {
            (retry.recorder as VideoRecorder).setupVideo(request, timebase, retry.attempt)
        }
    }
}

class CompletionOwner(val completer: ResultCallback)

fun interface ResetListener {
    fun notifyReset()
}

fun interface DeferredAction {
    fun perform()
}
