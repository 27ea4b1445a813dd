/*
 * Stand-in for Sentry's PropagationContext: a: trace id, e: the baggage.
 */
package io.sentry;

import io.sentry.protocol.SentryId;

public class PropagationContext {
    public final SentryId a = new SentryId();
    public final Baggage e = new Baggage();
}
