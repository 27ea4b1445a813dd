/*
 * The key a push message is deduplicated by: its payload's msg_id, else the packet's message id.
 */
package business;

import android.text.TextUtils;

import org.json.JSONObject;

import parser.MessageParser;

public final class MessageKey {
    public final String id;

    private MessageKey(String id) {
        this.id = id;
    }

    public static MessageKey of(JSONObject json, long msgId) {
        String id = MessageParser.getMessageId(json);
        return new MessageKey(TextUtils.isEmpty(id) ? String.valueOf(msgId) : id);
    }
}
