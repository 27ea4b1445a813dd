/*
 * Stand-in for CameraX's DeferrableSurfaces: b cancels the surfaces' future once its result is
 * no longer wanted.
 */
package androidx.camera.core.impl

import concurrent.CameraXWrapper

object DeferrableSurfaces {
    fun b(future: CameraXWrapper) {
        future.cancel(true)
    }
}
