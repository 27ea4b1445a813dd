/*
 * Wraps one value, null included, in a single-element read-only list.
 */
package app.collections

object Lists {
    fun singletonOf(value: Any?): List<Any?> = listOf(value)
}
