package signals

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Lets the next signal through once each time [pending] is set.
 */
class OneShotEmitter {
    val pending = AtomicBoolean(false)
}
