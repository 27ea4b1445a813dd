package preview

import androidx.camera.core.CameraInfo
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.CameraCaptureResult
import androidx.camera.core.impl.CameraInfoInternal
import futures.ResultCallback

/**
 * Settles [completer] with the next capture result and stops listening to [cameraInfo].
 */
class CaptureResultCallback(val completer: ResultCallback, val cameraInfo: CameraInfo) : CameraCaptureCallback() {

    override fun onCaptureCompleted(result: CameraCaptureResult) {
        completer.set(result)
        (cameraInfo as CameraInfoInternal).removeSessionCaptureCallback(this)
    }
}
