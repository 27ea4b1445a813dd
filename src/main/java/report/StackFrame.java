/*
 * One stack frame of a report; inApp marks frames of the app or the SDK rather than the platform.
 */
package report;

public class StackFrame {
    public final StackTraceElement element;
    public final boolean inApp;

    public StackFrame(StackTraceElement element, boolean inApp) {
        this.element = element;
        this.inApp = inApp;
    }
}
