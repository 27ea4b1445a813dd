/*
 * Stand-in for the WebViewClient proxy's Pigeon result callback: Dart's answer to an event is
 * not needed, so the result (the Pigeon error, or null) is dropped.
 */
package pigeon

class PigeonCallback(val kind: Int) : (Any?) -> Any? {
    override fun invoke(error: Any?): Any? = Unit
}
