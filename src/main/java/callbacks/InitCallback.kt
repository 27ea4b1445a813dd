package callbacks

import androidx.camera.core.CameraX
import androidx.camera.core.impl.utils.futures.FutureCallback
import futures.ResultCallback

/**
 * Kind 2: settles [completer] with [cameraX] once initialisation succeeded, or with its failure.
 */
class InitCallback(val kind: Int, val completer: ResultCallback, val cameraX: CameraX) : FutureCallback {

    override fun onSuccess(result: Any?) {
        completer.set(cameraX)
    }

    override fun onFailure(t: Throwable) {
        completer.setException(t)
    }
}
