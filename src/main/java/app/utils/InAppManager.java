/*
 * The in-app message manager. active follows the app's foreground state; while active, a newly
 * stored message (4000) is taken from the store for display, and 4002 or 4005 ends the one shown.
 * Status reports go out through PushUtils.reportStatus.
 */
package app.utils;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class InAppManager {
    // Status of a message rejected on arrival.
    public static final int STATUS_INVALID = 10132006;

    /**
     * volatile makes the double-checked locking publish a fully built instance to other threads.
     */
    private static volatile InAppManager instance;

    /**
     * These fields are volatile because dispatch and revokeMessages read and write them without
     * this object's lock.
     */
    public volatile boolean active;
    public volatile JSONObject showing;
    // Arrived message ids and whether each came as a notification.
    public final LinkedHashMap<String, Boolean> received = new LinkedHashMap<>();
    public volatile String target;

    public static InAppManager getInstance() {
        if (instance == null) {
            synchronized (InAppManager.class) {
                if (instance == null) {
                    instance = new InAppManager();
                }
            }
        }
        return instance;
    }

    public void dispatch(Context context, Bundle data, int code) {
        switch (code) {
            case 4000:
                InAppConfig config = InAppConfigHolder.instance;
                // Locks the store on the same monitor as InAppConfig's synchronized methods, so
                // taking a message cannot interleave with addMessage or reload.
                synchronized (config) {
                    // Example: active, nothing showing and two stored messages, so the first moves
                    // into showing and one remains; when inactive or already showing, messages
                    // wait.
                    if (active && showing == null && !config.messages.isEmpty()) {
                        showing = config.messages.remove(0);
                        // remove(0) does not pass through the overridden clear, so the shortened
                        // list has to be saved here.
                        config.save();
                    }
                }
                break;
            case 4002:
            case 4005:
                // Only ends the current message; the next stored one is taken on a later 4000.
                showing = null;
                break;
            default:
                break;
        }
    }

    /**
     * LinkedHashMap is not thread-safe; a repeated id overwrites its flag but keeps its first
     * position in the order.
     */
    public synchronized void recordMessage(boolean isNotification, String msgId) {
        received.put(msgId, isNotification);
    }

    public void reportInvalid(Context context, String msgId, String appKey) {
        reportStatus(context, msgId, STATUS_INVALID, appKey);
    }

    public void reportStatus(Context context, String msgId, int status, String appKey) {
        PushUtils.reportStatus(context, msgId, status, appKey);
    }

    public void revokeMessages(Context context, String[] ids) {
        List<String> revoked = Arrays.asList(ids);
        InAppConfig config = InAppConfigHolder.instance;
        synchronized (config) {
            // Removing through the iterator avoids a ConcurrentModificationException while walking
            // the list.
            Iterator<JSONObject> it = config.messages.iterator();
            while (it.hasNext()) {
                if (revoked.contains(it.next().optString("msg_id"))) {
                    it.remove();
                }
            }
            config.save();
        }
        // Reading showing once means the check and the clear both concern the same message even if
        // dispatch changes it meanwhile.
        JSONObject shown = showing;
        if (shown != null && revoked.contains(shown.optString("msg_id"))) {
            showing = null;
        }
    }

    public void onTargetChanged(Context context, String target) {
        this.target = target;
    }
}
