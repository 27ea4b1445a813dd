/*
 * Routes in-app messaging events by integer code. Some codes toggle the InAppManager singleton's
 * active flag, some go straight to the manager, and the rest are forwarded to the
 * ENGAGELAB-PRIVATES-INAPP module. acceptsEvent reports the codes handled here. handleLifecycleEvent
 * parses incoming messages into stored entries, revokes messages, or resets configuration held in
 * InAppConfigHolder. handleFailedEvent deals only with codes 4002 and 4005, calling the manager
 * directly on the main thread and posting the event otherwise.
 */
package push.inapp;

import app.utils.InAppConfig;
import app.utils.InAppConfigHolder;
import app.utils.InAppManager;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import module.BaseInAppReceiver;
import ipc.InAppNotifier;
import logging.Logger2;
import errors.ErrorReporter;

public class InAppMessageHandler extends BaseInAppReceiver {

    @Override
    public final void handleMainEvent(Context context, Bundle data, int what) {
        InAppConfigHolder.instance.attach(context);
        // Codes 1005 and 1995 mark the manager active, and 1006 and 1994 mark it inactive. Both
        // cases return before any dispatch.
        if (what == 1005 || what == 1995) {
            InAppManager.getInstance().active = true;
            return;
        }
        if (what == 1006 || what == 1994) {
            InAppManager.getInstance().active = false;
            return;
        }
        if (what == 1013 || what == 1014 || what == 1017 || what == 1018) {
            InAppManager.getInstance().dispatch(context, data, what);
            return;
        }
        // Codes outside 3304 and 4000 to 4008 go to the private module. For example, 59 is
        // forwarded there, while 4003 falls through to the manager below.
        if (what != 3304 && what != 4000 && what != 4003 && what != 4001 && what != 4004 && what != 4005
                && what != 4006 && what != 4007 && what != 4008 && what != 4002) {
            InAppNotifier.dispatchToModule(context, "ENGAGELAB-PRIVATES-INAPP", what, data);
            return;
        }
        InAppManager.getInstance().dispatch(context, data, what);
    }

    @Override
    public final boolean acceptsEvent(int what) {
        if (what == 59 || what == 3304 || what == 3795 || what == 4996 || what == 4997 || what == 4998 || what == 4999 || what == 1005 || what == 1006 || what == 1013 || what == 1014 || what == 1017 || what == 1018 || what == 1994 || what == 1995) {
            return true;
        }
        // Together with the condition above, the supported set is 59, 3304, 3795, 4996 to 4999,
        // the four active-state codes, the four dispatch codes and 4000 to 4008. Anything else
        // returns false.
        switch (what) {
            case 4000:
            case 4001:
            case 4002:
            case 4003:
            case 4004:
            case 4005:
            case 4006:
            case 4007:
            case 4008:
                return true;
        }
        return false;
    }

    @Override
    public final String[] getEventNames() {
        return new String[]{"ENGAGELAB-PRIVATES-INAPP"};
    }

    @Override
    public final void handleLifecycleEvent(Context context, Bundle data, int type) {
        if (type == 3795) {
            InAppManager manager = InAppManager.getInstance();
            try {
                // A missing message_id reads as 0. A null or malformed message string makes
                // JSONObject throw, and the catch below only logs it.
                String message = data.getString("message");
                long messageId = data.getLong("message_id");
                JSONObject object = new JSONObject(message);
                // appkey comes from the top level first, then from extra, and stays empty if
                // neither has it.
                String appKey = object.optString("appkey");
                if (TextUtils.isEmpty(appKey)) {
                    JSONObject extra = object.optJSONObject("extra");
                    if (extra != null) {
                        appKey = extra.optString("appkey");
                    }
                }
                // The message is recorded before validation, so rejected messages are recorded as
                // well.
                manager.recordMessage(object.optBoolean("is_notification", false), String.valueOf(messageId));
                // msg_id is written into the payload so the stored message carries its own id.
                object.put("msg_id", messageId);
                if (!object.has("type")) {
                    manager.reportInvalid(context, String.valueOf(messageId), appKey);
                    Logger2.debug("MTInAppManager", "missing params type");
                } else {
                    int messageType = object.getInt("type");
                    // Only types 10, 11, 20, 21, 30, 31 and 40 pass. Any other type is reported
                    // invalid and dropped.
                    if (10 != messageType && 11 != messageType && 20 != messageType && 21 != messageType
                            && 31 != messageType && 30 != messageType && 40 != messageType) {
                        manager.reportInvalid(context, String.valueOf(messageId), appKey);
                        Logger2.debug("MTInAppManager", "parseInApp not support type=" + messageType);
                    } else if (object.has("banner") && 11 == messageType
                            && TextUtils.isEmpty(object.getString("image"))) {
                        // The image checks apply only when the matching banner, full or
                        // interstitial key is present. In that case a missing image makes
                        // getString throw into the catch, while an empty one is reported invalid.
                        manager.reportInvalid(context, String.valueOf(messageId), appKey);
                        Logger2.warn("MTInAppManager", "parseInApp image value is null");
                    } else if (object.has("full") && (31 == messageType || 30 == messageType)
                            && TextUtils.isEmpty(object.getString("image"))) {
                        manager.reportInvalid(context, String.valueOf(messageId), appKey);
                        Logger2.warn("MTInAppManager", "parseInApp image value is null");
                    } else if (object.has("interstitial") && 21 == messageType
                            && TextUtils.isEmpty(object.getString("image"))) {
                        manager.reportInvalid(context, String.valueOf(messageId), appKey);
                        Logger2.warn("MTInAppManager", "parseInApp image value is null");
                    } else if (object.has("html") && 40 == messageType
                            && TextUtils.isEmpty(object.optJSONObject("html").optString("content"))) {
                        // Type 40 with an html object needs a non-empty html.content, otherwise it
                        // is reported invalid.
                        manager.reportInvalid(context, String.valueOf(messageId), appKey);
                        Logger2.warn("MTInAppManager", "parseInApp content value is null");
                    } else {
                        // A valid message gets a receive timestamp, is stored, is reported with
                        // status 10132005, and then event 4000 is posted.
                        object.put("msg_time", System.currentTimeMillis());
                        InAppConfigHolder.instance.addMessage(context, object);
                        manager.reportStatus(context, String.valueOf(messageId), 10132005, appKey);
                        InAppNotifier.postEvent(context, null, 4000);
                    }
                }
            } catch (Throwable e) {
                Logger2.debug("MTInAppManager", "onMessage failed " + e.getMessage());
            }
        } else if (type == 59) {
            InAppManager manager = InAppManager.getInstance();
            try {
                // Revocation reads a comma-separated ids field from the protocol JSON, so "a,b"
                // revokes a and b. An empty protocol or empty ids does nothing.
                String protocol = data.getString("protocol");
                if (!TextUtils.isEmpty(protocol)) {
                    String ids = new JSONObject(protocol).optString("ids");
                    if (!TextUtils.isEmpty(ids)) {
                        manager.revokeMessages(context, ids.split(","));
                    }
                }
            } catch (Throwable e) {
                ErrorReporter.logError(e, new StringBuilder("revokeMessage failed "), "MTInAppManager");
            }
        } else if (type == 4996 || type == 4997 || type == 4998 || type == 4999) {
            InAppManager manager = InAppManager.getInstance();
            try {
                // Code 4996 passes the new target to the manager, 4997 clears the stored messages,
                // 4999 reloads configuration, and 4998 is accepted but does nothing.
                switch (type) {
                    case 4996:
                        manager.onTargetChanged(context, data.getString("target"));
                        break;
                    case 4997: {
                        InAppConfig config = InAppConfigHolder.instance;
                        Logger2.debug("MTInAppConfig", " target change, set default data");
                        config.messages.clear();
                        break;
                    }
                    case 4999:
                        InAppConfigHolder.instance.reload();
                        break;
                    default:
                        break;
                }
            } catch (Throwable e) {
                ErrorReporter.logError(e, new StringBuilder("processRemoteMessage failed "), "MTInAppManager");
            }
        }
    }

    @Override
    public final void handleFailedEvent(Context context, Bundle data, int code) {
        // Only 4002 and 4005 are handled here, and every other code is ignored.
        if (code != 4002 && code != 4005) {
            return;
        }
        //是否在主线程之上
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            // On the main thread the manager runs synchronously. Any other thread posts the same
            // bundle and code instead.
            InAppManager.getInstance().dispatch(context, data, code);
        } else {
            InAppNotifier.postEvent(context, data, code);
        }
    }

}
