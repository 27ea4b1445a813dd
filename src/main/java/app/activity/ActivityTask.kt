package app.activity

// A task run on behalf of an activity.
fun interface ActivityTask {
    fun run()

    companion object {
        fun execute(task: ActivityTask) = task.run()
    }
}

// Holds an action that a kind-24 TaskRunnable runs once.
class OnceRunner(var action: Runnable?)
