package consumers

import androidx.camera.core.SurfaceRequest
import futures.ResultCallback
import java.util.function.Consumer

/**
 * Kind 4: settles [completer] with the surface request's result.
 */
class SurfaceResultConsumer(val kind: Int, val completer: ResultCallback) : Consumer<SurfaceRequest.Result> {

    override fun accept(result: SurfaceRequest.Result) {
        completer.set(result)
    }
}
