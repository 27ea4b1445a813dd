/*
 * The frames of one reported exception; snapshot marks a stack sampled from a blocked thread.
 */
package trace;

import java.util.List;

import report.StackFrame;

public class StackTraceRecord {
    public final List<StackFrame> frames;
    public boolean snapshot;

    public StackTraceRecord(List<StackFrame> frames) {
        this.frames = frames;
    }
}
