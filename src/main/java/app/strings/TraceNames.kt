package app.strings

// android.os.Trace takes section names of up to 127 characters.
object TraceNames {
    fun sectionName(name: String): String = if (name.length <= 127) name else name.substring(0, 127)
}
