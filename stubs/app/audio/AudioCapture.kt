/*
 * Stand-in for CameraX's AudioSource ("AudioSource" log tag): its state and whether it sends audio.
 */
package app.audio

import androidx.camera.core.Logger

class AudioCapture {
    var state = CONFIGURED
    var restartRequested = false
    var sending = false

    fun changeState(newState: Int) {
        Logger.d("AudioSource", "Transitioning internal state: $state --> $newState")
        state = newState
    }

    // Sends audio exactly while started.
    fun refreshSending() {
        sending = state == STARTED
    }

    // Stops and starts sending again; the pending request is used up.
    fun restart() {
        restartRequested = false
        sending = false
        refreshSending()
    }

    companion object {
        const val CONFIGURED = 1
        const val STARTED = 2
        const val RELEASED = 3
    }
}
