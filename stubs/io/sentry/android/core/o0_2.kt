/*
 * Stand-in for Sentry's continuous profiler (shrunk o0_2): l is set once it is closed.
 */
package io.sentry.android.core

import java.util.concurrent.atomic.AtomicBoolean

class o0_2 {
    val l = AtomicBoolean()
}
