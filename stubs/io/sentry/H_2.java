/*
 * Stand-in for a Sentry JsonObjectReader value callback (shrunk name io.sentry.H_2).
 */
package io.sentry;

public interface H_2 {
    Object e() throws Exception;
}
