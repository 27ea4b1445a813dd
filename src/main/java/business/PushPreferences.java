/*
 * Push state kept across starts (platform_state, oversea_info_hash, user_language); the same file
 * as PushStore's.
 */
package business;

import android.content.Context;
import android.content.SharedPreferences;

public final class PushPreferences {

    private PushPreferences() {
    }

    public static SharedPreferences get(Context context) {
        return PushStore.getPreferences(context);
    }
}
