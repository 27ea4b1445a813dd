/*
 * The last vendor-token failure: platform_token_fail_from (which way of obtaining the token
 * failed) and platform_token_fail ("platform_code_mCode").
 */
package business;

import android.content.Context;
import android.content.SharedPreferences;

public final class PlatformFailureStore {

    private PlatformFailureStore() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("com.engagelab.privates.push.prefs.platform_failure", Context.MODE_PRIVATE);
    }

    public static void saveLastFailure(Context context, String failure) {
        getPreferences(context).edit().putString("platform_token_fail", failure).commit();
    }
}
