/*
 * Stand-in for CameraX's DeferrableSurfaces: b cancels the surfaces' future once its result is
 * no longer wanted.
 */
package androidx.camera.core.impl

import com.google.common.util.concurrent.ListenableFuture

object DeferrableSurfaces {
    fun b(future: ListenableFuture<*>) {
        future.cancel(true)
    }
}
