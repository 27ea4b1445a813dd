/*
 * Stand-in for the Pigeon code's read of kotlin.Result's companion before building a failure.
 */
package logging

object LogHelper {
    val failure: Result.Companion = Result
}
