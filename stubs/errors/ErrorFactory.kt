/*
 * Stand-in for Pigeon's FlutterError construction.
 */
package errors

object ErrorFactory {
    fun create(code: String, message: String, details: String): Any = b7.a_2(code, message, details)
}
