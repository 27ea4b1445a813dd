package app.enums

import app.audio.AudioCapture

// Maps an AudioCapture state to its branch: 1 started, 2 released, 0 any other.
object StateCodes {
    fun ordinalOf(state: Int): Int = when (state) {
        AudioCapture.STARTED -> 1
        AudioCapture.RELEASED -> 2
        else -> 0
    }
}
