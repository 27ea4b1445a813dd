/*
 * Push state and settings: syncState tells the user and the server when the notification
 * permission changed; reportOverseaInfo and reportEventMatch report to the server; the setters
 * store the notification settings NotificationBusiness applies.
 */
package business;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

import env.AppEnv;
import errors.ErrorReporter;
import ipc.InAppNotifier;

/**
 * Stateless singleton; all state lives in PushStore's preferences.
 */
public final class PushBusiness {
    private static final PushBusiness INSTANCE = new PushBusiness();

    public static PushBusiness getInstance() {
        return INSTANCE;
    }

    // from: 0 state sync, 1 foreground, 2 login, 3 notification arrived.
    public synchronized void syncState(Context context, int from) {
        try {
            // Reads whether the user currently allows notifications for this app.
            boolean enabled = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .areNotificationsEnabled();
            SharedPreferences preferences = PushStore.getPreferences(context);
            // The stored value is -1 when unset and never matches, so the first call always
            // reports. After that, only a change passes. Example: stored 1 and now disabled, so 0
            // != 1 and the change is reported; the next disabled call stops here.
            if (preferences.getInt("notification_state", -1) == (enabled ? 1 : 0)) {
                return;
            }
            // The new state is stored before anything is sent, so if a send throws afterwards, the
            // change is not reported again until the permission flips again.
            preferences.edit().putInt("notification_state", enabled ? 1 : 0).commit();
            Bundle ubi = new Bundle();
            ubi.putBoolean("notification_state", enabled);
            // Main gets 3006 with the boolean; the server gets a "notification_state" report with
            // the state and its source.
            InAppNotifier.sendToMain(context, ubi, 3006);
            JSONObject content = new JSONObject();
            content.put("state", enabled);
            content.put("from", from);
            MessageBusiness.report(context, "notification_state", content, AppEnv.getAppKey(context));
        } catch (Throwable th) {
            // Failures are logged and swallowed, so callers never see an exception.
            ErrorReporter.log(th, new StringBuilder("syncState failed "), "MTPushBusiness");
        }
    }

    // The server answers a report it accepted with 1989 and the hash it keeps for it.
    public void reportOverseaInfo(Context context) {
        try {
            SharedPreferences preferences = PushPreferences.get(context);
            JSONObject content = new JSONObject();
            // A stored user_language takes precedence over the device locale tag, for example
            // "en-US".
            content.put("language", preferences.getString("user_language", Locale.getDefault().toLanguageTag()));
            content.put("country", AppEnv.getCountryCode(context));
            content.put("timezone", TimeZone.getDefault().getID());
            // Sends the stored hash, or an empty string when none has been saved.
            content.put("hash", preferences.getString("oversea_info_hash", ""));
            MessageBusiness.report(context, "oversea_info", content, AppEnv.getAppKey(context));
        } catch (Throwable th) {
            ErrorReporter.log(th, new StringBuilder("reportOverseaInfo failed "), "MTPushBusiness");
        }
    }

    /**
     * Static, and the app key is passed in, unlike the two methods above, which use this app's
     * key.
     */
    public static void reportEventMatch(Context context, String msgId, String eventName, long timestamp,
                                        String platform, String appKey) {
        try {
            JSONObject content = new JSONObject();
            content.put("msg_id", msgId);
            content.put("event_name", eventName);
            content.put("timestamp", timestamp);
            content.put("platform", platform);
            MessageBusiness.report(context, "event_match", content, appKey);
        } catch (Throwable th) {
            ErrorReporter.log(th, new StringBuilder("reportEventMatch failed "), "MTPushBusiness");
        }
    }

    /**
     * Each setter opens its own editor and commits synchronously, blocking until the value is
     * written.
     */
    private static SharedPreferences.Editor edit(Context context) {
        return PushStore.getPreferences(context).edit();
    }

    private static void saveInt(Context context, Bundle bundle, String key) {
        // getInt gives 0 for a key missing from the bundle, so a missing value stores 0 instead of
        // leaving the old setting.
        edit(context).putInt(key, bundle.getInt(key)).commit();
    }

    private static void saveString(Context context, Bundle bundle, String key) {
        // A missing string stores "", which NotificationBusiness treats as no window.
        edit(context).putString(key, bundle.getString(key, "")).commit();
    }

    public void resetNotificationBadge(Context context) {
        // A reset badge is stored as 0, while the count and silence resets remove their keys. Both
        // forms read back as "off" in NotificationBusiness.
        edit(context).putInt("notification_badge", 0).commit();
    }

    // bundle: "notification_badge", the number shown on the app icon.
    public void setNotificationBadge(Context context, Bundle bundle) {
        saveInt(context, bundle, "notification_badge");
    }

    public void resetNotificationCount(Context context) {
        edit(context).remove("notification_count").commit();
    }

    // bundle: "notification_count", how many notifications stay shown at most.
    public void setNotificationCount(Context context, Bundle bundle) {
        // Zero or a negative count means no limit, because the trimming loop needs count > 0.
        saveInt(context, bundle, "notification_count");
    }

    // bundle: "notification_style", 1 for big text.
    public void setNotificationStyle(Context context, Bundle bundle) {
        saveInt(context, bundle, "notification_style");
    }

    // bundle: "notification_priority", a Notification.PRIORITY_* value.
    public void setNotificationPriority(Context context, Bundle bundle) {
        saveInt(context, bundle, "notification_priority");
    }

    public void resetNotificationSilenceTime(Context context) {
        edit(context).remove("notification_silence_time").commit();
    }

    // bundle: "notification_silence_time", hours "a-b" shown without sound or vibration.
    public void setNotificationSilenceTime(Context context, Bundle bundle) {
        // The "a-b" format is checked only when a notification is shown; a bad string makes
        // showNotification fail in its catch block.
        saveString(context, bundle, "notification_silence_time");
    }

    // bundle: "notification_show_time", hours "a-b" outside which nothing is shown.
    public void setNotificationShowTime(Context context, Bundle bundle) {
        // Outside this window, showNotification drops each message until the setting changes.
        saveString(context, bundle, "notification_show_time");
    }
}
