/*
 * Notifications: showNotification builds one from a push message and the settings PushBusiness
 * stored (show time, silence time, priority, style, badge, count), then tells main (3002);
 * openNotification opens the app a click targets; onEvent reports what happened to one
 * notification to the server, the event code being the result.
 */
package business;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayDeque;
import java.util.Calendar;

import org.json.JSONObject;

import compat.ChannelHelper;
import env.AppEnv;
import errors.ErrorReporter;
import ipc.InAppNotifier;
import logging.Logger2;
import message.NotificationMessage;

/**
 * Singleton whose instance holds the order of shown notification ids; every method that reads or
 * changes shownIds is synchronized on it, so showing and clearing never interleave.
 */
public final class NotificationBusiness {
    private static final NotificationBusiness INSTANCE = new NotificationBusiness();

    // Ids of the notifications shown, oldest first, for the count limit.
    private final ArrayDeque<Integer> shownIds = new ArrayDeque<>();

    public static NotificationBusiness getInstance() {
        return INSTANCE;
    }

    /**
     * Looks the system NotificationManager up again on each call; nothing is cached here.
     */
    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    // window "a-b" in hours, [a, b), wrapping past midnight when a > b.
    private static boolean inWindow(String window) {
        // The window must be two integer hours joined by a dash; a missing half or a non-number
        // throws, and in showNotification that lands in the catch block, so nothing is shown.
        String[] hours = window.split("-");
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int begin = Integer.parseInt(hours[0].trim());
        int end = Integer.parseInt(hours[1].trim());
        // Example "22-7": at 23h begin > end, so 23 >= 22 puts it inside; at 7h neither 7 >= 22
        // nor 7 < 7 holds, so it is outside because the end hour is excluded. With equal ends such
        // as "8-8", no hour matches.
        return begin <= end ? hour >= begin && hour < end : hour >= begin || hour < end;
    }

    // bundle: "message" (JSON with n_title, n_content, n_app_id, n_app_key), "message_id".
    public synchronized void showNotification(Context context, Bundle bundle) {
        try {
            SharedPreferences settings = PushStore.getPreferences(context);
            String showTime = settings.getString("notification_show_time", "");
            // An empty or unset show time means no restriction. Outside a set window the message
            // is dropped, not deferred, and main is not told.
            if (!TextUtils.isEmpty(showTime) && !inWindow(showTime)) {
                Logger2.debug("MTNotificationBusiness", "out of show time " + showTime);
                return;
            }
            JSONObject json = new JSONObject(bundle.getString("message"));
            NotificationMessage message = new NotificationMessage();
            // The cast keeps the low 32 bits of the message id; when that id repeats, notify
            // replaces the earlier notification instead of adding one.
            message.messageId = bundle.getLong("message_id");
            message.notificationId = (int) message.messageId;
            // optString gives an empty string for a missing key, so absent fields show blank text
            // rather than failing; only a "message" that does not parse throws.
            message.title = json.optString("n_title");
            message.content = json.optString("n_content");
            message.targetAppId = json.optString("n_app_id");
            message.targetAppKey = json.optString("n_app_key");
            String silenceTime = settings.getString("notification_silence_time", "");
            // An application with no declared icon (0) falls back to the system info icon.
            int icon = context.getApplicationInfo().icon;
            // Inside the silence window the defaults are 0, so there is no default sound,
            // vibration or lights; otherwise DEFAULT_ALL applies. An unset priority uses
            // PRIORITY_DEFAULT and an unset badge uses 0.
            Notification.Builder builder = new Notification.Builder(context, ChannelHelper.DEFAULT_CHANNEL_ID)
                    .setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info)
                    .setContentTitle(message.title)
                    .setContentText(message.content)
                    .setPriority(settings.getInt("notification_priority", Notification.PRIORITY_DEFAULT))
                    .setNumber(settings.getInt("notification_badge", 0))
                    .setDefaults(!TextUtils.isEmpty(silenceTime) && inWindow(silenceTime) ? 0 : Notification.DEFAULT_ALL);
            // Style 1 makes the content expandable as big text; any other stored value keeps the
            // standard layout.
            if (settings.getInt("notification_style", 0) == 1) {
                builder.setStyle(new Notification.BigTextStyle().bigText(message.content));
            }
            manager(context).notify(message.notificationId, builder.build());
            // Removing the id first moves a re-shown notification to the newest end, so the deque
            // holds each id once and a fresh notification is not cancelled early.
            shownIds.remove(message.notificationId);
            shownIds.addLast(message.notificationId);
            // A count of 0, or no stored count, means no limit. Example: with count 3 and [5,6,7]
            // shown, showing 8 gives a size of 4, so 5 is cancelled and [6,7,8] remains.
            int count = settings.getInt("notification_count", 0);
            while (count > 0 && shownIds.size() > count) {
                manager(context).cancel(shownIds.removeFirst());
            }
            // The shown message goes to the main side as 3002, as a parcelable.
            Bundle ubi = new Bundle();
            ubi.putParcelable("message", message);
            InAppNotifier.sendToMain(context, ubi, 3002);
        } catch (Throwable th) {
            // Any failure, such as bad JSON or a malformed window, is logged and swallowed.
            ErrorReporter.log(th, new StringBuilder("showNotification failed "), "MTNotificationBusiness");
        }
    }

    public void openNotification(Context context, NotificationMessage message) {
        // An empty n_app_id opens this app itself; otherwise the package it names is opened.
        String target = TextUtils.isEmpty(message.targetAppId) ? context.getPackageName() : message.targetAppId;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(target);
        // The launch intent is null when the package is not installed or has no launcher activity.
        if (intent == null) {
            Logger2.warn("MTNotificationBusiness", "no launch activity in " + target);
            return;
        }
        // NEW_TASK is required to start an activity from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("message", message);
        context.startActivity(intent);
    }

    /**
     * Cancels every notification of this app and empties the order, so the count limit starts
     * afresh.
     */
    public synchronized void clearAllNotifications(Context context, Bundle bundle) {
        manager(context).cancelAll();
        shownIds.clear();
    }

    // bundle: "notification_id".
    public synchronized void clearNotification(Context context, Bundle bundle) {
        // getInt gives 0 for a missing key, so a bundle without an id cancels notification 0.
        int id = bundle.getInt("notification_id");
        manager(context).cancel(id);
        // Drops the id from the order so it no longer counts toward the limit.
        shownIds.remove(id);
    }

    // bundle: "message" (NotificationMessage), as sent back by the main side.
    public void onEvent(Context context, Bundle bundle, int what) {
        // The class loader must be set before a custom Parcelable can be read from a Bundle that
        // came from another process.
        bundle.setClassLoader(NotificationMessage.class.getClassLoader());
        NotificationMessage message = (NotificationMessage) bundle.getParcelable("message");
        if (message != null) {
            // The event code `what` is reported as the result, with the message id as text and
            // this app's key. A bundle without a message is ignored.
            MessageBusiness.reportMessageResult(context, String.valueOf(message.messageId), what,
                    AppEnv.getAppKey(context));
        }
    }

    // Cancels the notification ids from..to.
    public static void revokeNotifications(Context context, String from, String to) {
        // The range is inclusive, and each id is cast to int before cancelling. "10" to "12"
        // cancels 10, 11 and 12; a from above to cancels nothing. A non-number throws
        // NumberFormatException to the caller, since this method catches nothing.
        for (long id = Long.parseLong(from); id <= Long.parseLong(to); id++) {
            manager(context).cancel((int) id);
        }
    }
}
