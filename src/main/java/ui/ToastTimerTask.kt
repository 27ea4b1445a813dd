package ui

import android.widget.Toast
import java.util.Timer
import java.util.TimerTask

/**
 * Mode 0 shows the toast in [target]; mode 1 cancels the Timer in [target].
 */
class ToastTimerTask(val mode: Int, val target: Any) : TimerTask() {

    override fun run() {
        when (mode) {
            0 -> (target as Toast).show()
            else -> (target as Timer).cancel()
        }
    }
}
