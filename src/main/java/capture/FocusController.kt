package capture

import androidx.camera.core.FocusMeteringAction
import java.util.concurrent.Executor

/**
 * FocusMeteringControl role: runs focus work on [executor]; [action] is the one in progress.
 */
class FocusController(val executor: Executor) {
    @Volatile
    var action: FocusMeteringAction? = null
}
