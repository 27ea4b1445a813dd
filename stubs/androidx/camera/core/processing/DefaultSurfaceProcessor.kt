/*
 * Stand-in for CameraX's DefaultSurfaceProcessor: d sets up its renderer for a dynamic range and
 * shader overrides, then settles the completer (with the error if set-up fails).
 */
package androidx.camera.core.processing

import androidx.camera.core.DynamicRange
import futures.ResultCallback

class DefaultSurfaceProcessor {
    var dynamicRange: DynamicRange? = null
    var shaderOverrides: Map<*, *>? = null
    @Volatile
    var released = false

    fun initRenderer(range: DynamicRange, overrides: Map<*, *>) {
        check(!released) { "Processor is released." }
        dynamicRange = range
        shaderOverrides = overrides
    }

    companion object {
        fun d(processor: DefaultSurfaceProcessor, range: DynamicRange, overrides: Map<*, *>, completer: ResultCallback) {
            try {
                processor.initRenderer(range, overrides)
                completer.set(null)
            } catch (e: RuntimeException) {
                completer.setException(e)
            }
        }
    }
}
