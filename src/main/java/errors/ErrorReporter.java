/*
 * Logs a caught Throwable after the caller's message prefix; it never throws.
 */
package errors;

import logging.Logger2;

public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void log(Throwable error, StringBuilder prefix, String tag) {
        prefix.append(error);
        Logger2.error(tag, prefix.toString());
    }

    public static void logError(Throwable error, StringBuilder prefix, String tag) {
        log(error, prefix, tag);
    }

    public static void logFailure(Throwable error, StringBuilder prefix, String tag) {
        log(error, prefix, tag);
    }
}
