/*
 * Callback interface with a single method that receives the finished Task, whatever its result
 * type.
 */
package tasks

import com.google.android.gms.tasks.Task

/**
 * OnCompleteListener role.
 */
interface CompletionListener {
    fun onComplete(task: Task<*>)
}
