package bridge

/**
 * Current state of the Flutter bridge, read when a method call comes in.
 */
object BridgeState {
    @Volatile
    var value: Any? = null
}
