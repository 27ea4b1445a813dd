/*
 * Reads fields of a push message's JSON payload.
 */
package parser;

import org.json.JSONObject;

public final class MessageParser {

    private MessageParser() {
    }

    // The message id the server put in the payload, or "" when it has none.
    public static String getMessageId(JSONObject json) {
        return json.optString("msg_id");
    }
}
