/*
 * Stand-in for CameraX's DualSurfaceProcessor (h sets up its renderer and settles the completer,
 * d releases it) and DualSurfaceProcessorNode (a releases the node's processor).
 */
package androidx.camera.core.processing.concurrent

import androidx.camera.core.DynamicRange
import androidx.camera.core.processing.DefaultSurfaceProcessor
import futures.ResultCallback

class DualSurfaceProcessor {
    val renderer = DefaultSurfaceProcessor()

    companion object {
        fun h(processor: DualSurfaceProcessor, range: DynamicRange, overrides: Map<*, *>, completer: ResultCallback) =
            DefaultSurfaceProcessor.d(processor.renderer, range, overrides, completer)

        fun d(processor: DualSurfaceProcessor) {
            processor.renderer.released = true
        }
    }
}

class DualSurfaceProcessorNode(val processor: DualSurfaceProcessor) {
    companion object {
        fun a(node: DualSurfaceProcessorNode) = DualSurfaceProcessor.d(node.processor)
    }
}
