/*
 * Stand-in for Sentry's Scope: the transaction, propagation context, replay id and contexts.
 */
package io.sentry;

import java.util.Map;
import java.util.Collections;
import java.util.HashMap;

import io.sentry.protocol.SentryId;

public class Scope implements IScope {
    public final PropagationContext propagationContext = new PropagationContext();
    public final Map<String, Object> contexts = Collections.synchronizedMap(new HashMap<>());
    public volatile SentryId replayId = SentryId.EMPTY_ID;
    private ITransaction transaction;

    public PropagationContext getPropagationContext() {
        return propagationContext;
    }

    public SentryId getReplayId() {
        return replayId;
    }

    public synchronized ITransaction getTransaction() {
        return transaction;
    }

    public synchronized void setTransaction(ITransaction transaction) {
        this.transaction = transaction;
    }

    public synchronized void clearTransaction() {
        transaction = null;
    }

    public synchronized void withTransaction(IWithTransaction callback) {
        callback.accept(transaction);
    }

    /**
     * Only stores the value here, unlike Sentry's Scope, which also passes the updated contexts to
     * every scope observer.
     */
    public void setContexts(String key, Object value) {
        contexts.put(key, value);
    }

    public interface IWithTransaction {
        void accept(ITransaction transaction);
    }

    public interface IWithPropagationContext {
        void accept(PropagationContext propagationContext);
    }
}
