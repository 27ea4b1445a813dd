/*
 * Stand-in for Firebase's ExecutorsRegistrar: a: background, b: blocking, c: lite executors,
 * each created on first use.
 */
package com.google.firebase.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Supplier;

public final class ExecutorsRegistrar {
    /**
     * Threads come from the default factory, without the names, priorities and StrictMode policies
     * that Firebase's executors give theirs.
     */
    public static final Pool a = new Pool(() -> Executors.newScheduledThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors())));
    public static final Pool b = new Pool(() -> Executors.newScheduledThreadPool(0));
    public static final Pool c = new Pool(Executors::newSingleThreadScheduledExecutor);

    public static final class Pool implements Supplier<Object> {
        private final Supplier<ScheduledExecutorService> factory;
        private ScheduledExecutorService executor;

        Pool(Supplier<ScheduledExecutorService> factory) {
            this.factory = factory;
        }

        public synchronized Object get() {
            if (executor == null) {
                executor = factory.get();
            }
            return executor;
        }
    }
}
