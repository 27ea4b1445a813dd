/*
 * Carries a throwable together with the thread it came from, its trace metadata and whether its
 * stack is a snapshot (taken from a blocked thread rather than thrown).
 */
package errors;

import model.TraceInfo;

public class WrappedThrowable extends RuntimeException {
    public final Thread thread;
    public final TraceInfo traceInfo;
    public final boolean snapshot;
    public final Throwable throwable;

    public WrappedThrowable(TraceInfo traceInfo, Throwable throwable, Thread thread, boolean snapshot) {
        this.traceInfo = traceInfo;
        this.throwable = throwable;
        this.thread = thread;
        this.snapshot = snapshot;
    }
}
