/*
 * Checks made before the SDK acts for the user.
 */
package util;

import android.content.Context;
import android.text.TextUtils;

import env.AppEnv;

public final class Preconditions {

    private Preconditions() {
    }

    // A click may open only this application: an empty target or this package, with an empty
    // key or this app's key.
    public static boolean allowTransfer(Context context, String targetAppId, String targetAppKey) {
        return (TextUtils.isEmpty(targetAppId) || targetAppId.equals(context.getPackageName()))
                && (TextUtils.isEmpty(targetAppKey) || targetAppKey.equals(AppEnv.getAppKey(context)));
    }
}
