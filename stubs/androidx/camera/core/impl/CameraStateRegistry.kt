/*
 * Stand-in for CameraX's CameraStateRegistry listener types.
 */
package androidx.camera.core.impl

class CameraStateRegistry {
    fun interface OnOpenAvailableListener {
        fun onOpenAvailable()
    }

    fun interface OnConfigureAvailableListener {
        fun onConfigureAvailable()
    }
}
