/*
 * The push role's SharedPreferences: vendor tokens per platform, notification settings,
 * recent message keys and the background time.
 */
package business;

import android.content.Context;
import android.content.SharedPreferences;

public final class PushStore {

    private PushStore() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("com.engagelab.privates.push.prefs", Context.MODE_PRIVATE);
    }

    public static void savePlatformToken(Context context, byte platform, String token) {
        getPreferences(context).edit().putString("platform_token_" + platform, token).commit();
    }

    public static String getPlatformToken(Context context, byte platform) {
        return getPreferences(context).getString("platform_token_" + platform, "");
    }
}
