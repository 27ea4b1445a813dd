package app.queue

import java.util.concurrent.Executor

// Posts tasks to the executor it was given.
class TaskQueue(private val executor: Executor) {
    fun post(task: Runnable) = executor.execute(task)
}
