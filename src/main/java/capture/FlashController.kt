package capture

import java.util.concurrent.ScheduledExecutorService

/**
 * Screen-flash control: [scheduler] times out flash requests; [flashing] while the screen flash
 * is on.
 */
class FlashController(val scheduler: ScheduledExecutorService) {
    @Volatile
    var flashing = false
}
