package app.trace

// Whether trace sections are recorded (android.os.Trace decides; read only for class set-up).
object TraceState {
    val mode: Boolean = true
}
