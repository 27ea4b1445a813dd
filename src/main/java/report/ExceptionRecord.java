/*
 * One exception of a reported cause chain.
 */
package report;

import model.TraceInfo;
import trace.StackTraceRecord;

public class ExceptionRecord {
    public Long threadId;
    public StackTraceRecord stackTrace;
    public String className;
    public TraceInfo traceInfo;
    public String packageName;
    public String message;
}
