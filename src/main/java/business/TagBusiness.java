/*
 * Tag requests (3984-3989: add, set, delete, clean, get, valid) go to the server as packet 28 with
 * the user's sequence; the reply (28) becomes a TagMessage sent to main as 3011-3016.
 */
package business;

import android.content.Context;
import android.os.Bundle;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import codec.CryptoHash;
import errors.ErrorReporter;
import ipc.InAppNotifier;
import logging.Logger2;
import message.TagMessage;
import protocol.ProtocolPacket;

/**
 * Singleton whose pendingTags map links each request's sequence to its reply.
 */
public final class TagBusiness {
    private static final TagBusiness INSTANCE = new TagBusiness();
    /**
     * The order is fixed: index i is request event 3984+i and reply event 3011+i. For example,
     * "clean" is index 3, so its request is 3987 and its reply is 3014.
     */
    private static final String[] OPS = {"add", "set", "del", "clean", "get", "valid"};

    /**
     * Filled on request and emptied on reply; a sequence reused before its reply replaces the
     * older entry.
     */
    public final ConcurrentHashMap<Integer, String[]> pendingTags = new ConcurrentHashMap<>();

    public static TagBusiness getInstance() {
        return INSTANCE;
    }

    // bundle: "sequence" (int) and "tags" (String[], absent for clean and get).
    public void onEvent(Context context, Bundle bundle, int what) {
        try {
            int sequence = bundle.getInt("sequence");
            String[] tags = bundle.getStringArray("tags");
            // A missing tags array is stored as empty, because ConcurrentHashMap rejects null
            // values, and so a clean or get reply still finds its entry.
            pendingTags.put(sequence, tags == null ? new String[0] : tags);
            JSONObject request = new JSONObject();
            // A `what` outside 3984..3989 throws ArrayIndexOutOfBoundsException; it is caught and
            // logged, and no packet is sent.
            request.put("op", OPS[what - 3984]);
            request.put("tags", new JSONArray(tags == null ? new String[0] : tags));
            // The JSON request travels as one protocol string, with the sequence as the packet's
            // longExtra.
            MessageBusiness.sendPacket(context, sequence, 28, CryptoHash.writeString(request.toString()));
        } catch (Throwable th) {
            ErrorReporter.log(th, new StringBuilder("onTagEvent failed "), "MTTagBusiness");
        }
    }

    // Reply body: {"code","op"} and, for get, "tags". Unknown sequences are dropped.
    public void onTagOperationSuccess(Context context, Bundle bundle) {
        try {
            ProtocolPacket packet = (ProtocolPacket) bundle.getParcelable("protocol");
            // longExtra carries the request's sequence back, and the cast matches the int key.
            int sequence = (int) packet.longExtra;
            String[] tags = pendingTags.remove(sequence);
            if (tags == null) {
                Logger2.debug("MTTagBusiness", "unknown sequence " + sequence);
                return;
            }
            // The body is one protocol string holding the reply JSON.
            JSONObject reply = new JSONObject(CryptoHash.readString(ByteBuffer.wrap(packet.body)));
            String op = reply.optString("op");
            JSONArray replyTags = reply.optJSONArray("tags");
            // For get, the server's tags replace the requested (empty) ones; other operations echo
            // back the tags that were sent.
            if ("get".equals(op) && replyTags != null) {
                tags = new String[replyTags.length()];
                for (int index = 0; index < tags.length; index++) {
                    tags[index] = replyTags.optString(index);
                }
            }
            TagMessage tagMessage = new TagMessage();
            tagMessage.sequence = sequence;
            tagMessage.code = reply.optInt("code");
            tagMessage.tags = tags;
            // An unknown op gives -1, which is clamped to 0, so main receives it as 3011.
            int index = Arrays.asList(OPS).indexOf(op);
            Bundle ubi = new Bundle();
            ubi.putParcelable("tag", tagMessage);
            InAppNotifier.sendToMain(context, ubi, 3011 + Math.max(index, 0));
        } catch (Throwable th) {
            ErrorReporter.log(th, new StringBuilder("onTagOperationSuccess failed "), "MTTagBusiness");
        }
    }
}
