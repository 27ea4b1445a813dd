package signals

import android.app.Activity
import io.sentry.android.core.D0_2

/**
 * UI-thread action on an activity. Kind 26 adds the activity to the frames tracker.
 */
class UiAction(val kind: Int, val tracker: D0_2, val activity: Activity) : Runnable {

    override fun run() {
        tracker.a(activity)
    }
}
