/*
 * The SDK's static logger: every level hands on to android.util.Log under the given tag.
 */
package logging;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class Logger2 {

    private Logger2() {
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    // Pretty-prints a JSON object for a log line; a null object prints as "null".
    public static String format(JSONObject json) {
        if (json == null) {
            return "null";
        }
        try {
            return json.toString(2);
        } catch (JSONException e) {
            return json.toString();
        }
    }
}
