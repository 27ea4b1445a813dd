package tasks

import com.google.android.gms.tasks.Task

/**
 * Continuation role: the value of the next task from a finished one.
 */
interface TaskContinuation {
    fun then(task: Task<*>): Any?
}
