/*
 * Stand-in for Sentry's IScope.
 */
package io.sentry;

import io.sentry.protocol.SentryId;

public interface IScope {
    PropagationContext getPropagationContext();

    SentryId getReplayId();

    ITransaction getTransaction();

    void setTransaction(ITransaction transaction);

    void clearTransaction();

    void withTransaction(Scope.IWithTransaction callback);

    void setContexts(String key, Object value);
}
