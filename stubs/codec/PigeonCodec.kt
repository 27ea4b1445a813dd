/*
 * Stand-in for Pigeon's argument wrapping: the arguments as one list, in order.
 */
package codec

object PigeonCodec {
    fun wrapArguments(vararg arguments: Any?): List<Any?> = arguments.toList()
}
