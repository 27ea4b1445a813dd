/*
 * The SDK's default notification channel (API 26+).
 */
package compat;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class ChannelHelper {
    public static final String DEFAULT_CHANNEL_ID = "ENGAGELAB_PRIVATES_DEFAULT";

    private ChannelHelper() {
    }

    // null when the channel does not exist yet.
    public static NotificationChannel getDefaultChannel(NotificationManager manager) {
        return manager.getNotificationChannel(DEFAULT_CHANNEL_ID);
    }

    public static NotificationChannel createDefaultChannel() {
        return new NotificationChannel(DEFAULT_CHANNEL_ID, "Default", NotificationManager.IMPORTANCE_DEFAULT);
    }
}
