/*
 * Stand-in for Sentry Android's shake-detector listener (shrunk name x0_2).
 */
package io.sentry.android.core;

public interface x0_2 {
    void c();
}
