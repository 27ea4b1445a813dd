/*
 * Stand-in for Material SideSheetBehavior's StateSettlingTracker: keeps one kind-22 TaskRunnable
 * posted on the sheet's view while the sheet settles toward targetState.
 */
package app.sidesheet

import android.view.View
import app.dispatch.TaskRunnable

class SettleTracker(val behavior: Any?, private val view: View) {
    var posted = false
    var targetState = 0

    fun continueSettlingToState(state: Int) {
        targetState = state
        if (!posted) {
            view.postOnAnimation(TaskRunnable(22, this))
            posted = true
        }
    }
}
