/*
 * Routes the SDK's report lines (level, tag, message) to the log.
 */
package log;

import logging.Logger2;

public final class LogRouter {
    private static final LogRouter INSTANCE = new LogRouter();

    public static LogRouter getInstance() {
        return INSTANCE;
    }

    public void report(String level, String tag, String msg) {
        Logger2.info(tag, level + msg);
    }
}
