package app.work

import java.util.concurrent.ConcurrentLinkedQueue

// Runs its pending work when run; a kind-14 TaskRunnable hands it to queue.
class WorkDispatcher(val queue: Any?) : Runnable {
    val pending = ConcurrentLinkedQueue<Runnable>()

    override fun run() {
        while (true) {
            (pending.poll() ?: return).run()
        }
    }
}
