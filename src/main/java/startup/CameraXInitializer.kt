package startup

import androidx.camera.core.CameraX
import androidx.camera.core.impl.utils.futures.AsyncFunction
import concurrent.CameraXWrapper

/**
 * Kind 2: whatever the input, the next stage is [cameraX]'s initialize future.
 */
class CameraXInitializer(val kind: Int, val cameraX: CameraX) : AsyncFunction<Any?, Any?> {

    override fun apply(input: Any?): CameraXWrapper = cameraX.initializeFuture
}
