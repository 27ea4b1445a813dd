/*
 * Stand-ins for androidx lifecycle: ProcessLifecycleOwner (a started and b resumed activity
 * counts, c pause sent, d stop sent, f its registry), the event enum o_2, the owner type C_2 and
 * LifecycleRegistry (e hands an event to its observers).
 */
package androidx.lifecycle

class ProcessLifecycleOwner : C_2 {
    var a = 0
    var b = 0
    var c = true
    var d = true
    val f = LifecycleRegistry()

    companion object {
        val i = ProcessLifecycleOwner()
    }
}

enum class o_2 { ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY }

interface C_2

class LifecycleRegistry {
    val observers = java.util.concurrent.CopyOnWriteArrayList<(o_2) -> Unit>()

    fun e(event: o_2) {
        for (observer in observers) observer(event)
    }
}
