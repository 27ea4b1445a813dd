/*
 * Stand-in for Sentry's SentryTracer (shrunk name io.sentry.r1_2).
 */
package io.sentry;

public class r1_2 implements ITransaction {
}
