/*
 * Stand-in for Sentry's ILogger (h = log with a throwable) and its SentryLevel.
 */
package io.sentry

interface ILogger {
    fun h(level: SentryLevel, message: String, throwable: Throwable)
}

enum class SentryLevel { ERROR }
