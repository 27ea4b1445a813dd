package startup

import androidx.camera.core.CameraX
import androidx.camera.core.impl.utils.futures.AsyncFunction
import com.google.common.util.concurrent.ListenableFuture

/**
 * Kind 2: whatever the input, the next stage is [cameraX]'s initialize future.
 */
class CameraXInitializer(val kind: Int, val cameraX: CameraX) : AsyncFunction<Any?, Any?> {

    override fun apply(input: Any?): ListenableFuture<Any?> = cameraX.initializeFuture
}
