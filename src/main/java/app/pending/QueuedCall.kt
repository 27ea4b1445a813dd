package app.pending

// A call kept back until a kind-11 TaskRunnable fires it.
fun interface QueuedCall {
    fun fire()
}
