package app.executor

import app.dispatch.TaskRunnable
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

// Runs queued tasks one at a time on executor: each task queued posts a kind-5 drain pass.
class SerialExecutor(val executor: Executor) : Executor {
    val queue = ConcurrentLinkedQueue<Runnable>()
    val running = AtomicBoolean()

    override fun execute(command: Runnable) {
        queue.offer(command)
        executor.execute(TaskRunnable(5, this))
    }
}
