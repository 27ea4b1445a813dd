/*
 * Stand-in for a shrunk Sentry Android helper class (io.sentry.config.a_2): d is the per-process
 * flag that a cold start was already counted.
 */
package io.sentry.config;

public final class a_2 {
    public static boolean d;
}
