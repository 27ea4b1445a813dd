/*
 * Per-app helpers: the key the sound module stores its request time under is the app key, or the
 * package name when no app key is set.
 */
package util;

import android.content.Context;
import android.text.TextUtils;

import env.AppEnv;

public final class AppUtils {

    private AppUtils() {
    }

    public static String getStorageKey(Context context) {
        String appKey = AppEnv.getAppKey(context);
        return TextUtils.isEmpty(appKey) ? context.getPackageName() : appKey;
    }
}
