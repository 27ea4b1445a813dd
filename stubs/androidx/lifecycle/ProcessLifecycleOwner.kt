/*
 * Stand-ins for androidx lifecycle: ProcessLifecycleOwner (a started and b resumed activity
 * counts, c pause sent, d stop sent, f its registry) and LifecycleRegistry (e hands an event to
 * its observers).
 */
package androidx.lifecycle

class ProcessLifecycleOwner {
    var a = 0
    var b = 0
    var c = true
    var d = true
    val f = LifecycleRegistry()

    companion object {
        val i = ProcessLifecycleOwner()
    }
}

class LifecycleRegistry {
    val observers = java.util.concurrent.CopyOnWriteArrayList<(Lifecycle.Event) -> Unit>()

    fun e(event: Lifecycle.Event) {
        for (observer in observers) observer(event)
    }
}
