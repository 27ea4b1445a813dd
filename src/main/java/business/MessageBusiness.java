/*
 * Message acks and status reports for the push server. The three statics hand on to PushUtils;
 * sendPacket and report are the two ways every business sends to the server through
 * InAppNotifier: a binary request packet as 2222 and a JSON report as 2233.
 */
package business;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import app.utils.PushUtils;
import ipc.InAppNotifier;
import protocol.ProtocolPacket;
import protocol.ReportPacket;

public class MessageBusiness {
    public static MessageBusiness instance;

    // Reported only for messages that would show a notification (see PushUtils.handleNotification).
    public static void reportMessageStatus(Context context, byte type, String message, String msgId, String appKey,
                                           int code) {
        PushUtils.handleNotification(context, type, message, msgId, appKey, code);
    }

    public static void reportMessageResult(Context context, String msgId, int code, String appKey) {
        PushUtils.reportStatus(context, msgId, code, appKey);
    }

    public static void sendAck(byte type, long msgId, Context context) {
        PushUtils.sendAckProtocol(type, msgId, context);
    }

    public static void sendPacket(Context context, long id, int type, byte[] body) {
        ProtocolPacket packet = new ProtocolPacket();
        packet.longExtra = id;
        packet.type = type;
        packet.action = 1;
        packet.body = body;
        packet.tag = "ENGAGELAB-PRIVATES-PUSH";
        Bundle bundle = new Bundle();
        bundle.putParcelable("protocol", packet);
        InAppNotifier.sendToRemote(context, bundle, 2222);
    }

    public static void report(Context context, String type, JSONObject content, String appKey) {
        ReportPacket report = new ReportPacket();
        report.type = type;
        report.content = content.toString();
        report.appKey = appKey;
        Bundle bundle = new Bundle();
        bundle.putParcelable("protocol", report);
        InAppNotifier.sendToRemote(context, bundle, 2233);
    }
}
