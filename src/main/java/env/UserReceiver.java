/*
 * The app's receiver of push results: it extends this class, overrides what it needs and hands
 * it in with AppEnv.setUserReceiver. Every callback runs on the main looper.
 */
package env;

import android.content.Context;

import message.AliasMessage;
import message.CustomMessage;
import message.MobileNumberMessage;
import message.NotificationMessage;
import message.PlatformTokenMessage;
import message.TagMessage;

public abstract class UserReceiver {

    public void onCustomMessage(Context context, CustomMessage message) {
    }

    public void onNotificationReceived(Context context, NotificationMessage message) {
    }

    public void onNotificationArrived(Context context, NotificationMessage message) {
    }

    public void onNotificationClicked(Context context, NotificationMessage message) {
    }

    public void onNotificationDeleted(Context context, NotificationMessage message) {
    }

    public void onNotificationStatus(Context context, boolean enabled) {
    }

    public void onTagMessage(Context context, TagMessage message) {
    }

    public void onAliasMessage(Context context, AliasMessage message) {
    }

    public void onMobileNumber(Context context, MobileNumberMessage message) {
    }

    public void onPlatformToken(Context context, PlatformTokenMessage message) {
    }
}
