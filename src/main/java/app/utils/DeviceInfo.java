/*
 * The device's registration values, kept in one preferences file: login_code, seed_id,
 * server_time, register_code, user_id, registration_id, pwd and device_id.
 */
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("engagelab_privates_device", Context.MODE_PRIVATE);
    }

    public static long getUserId(Context context) {
        return getPrefs(context).getLong("user_id", 0L);
    }

    public static String getRegistrationId(Context context) {
        return getPrefs(context).getString("registration_id", "");
    }

    public static String getPassword(Context context) {
        return getPrefs(context).getString("pwd", "");
    }

    // Made once and kept, so the device keeps one id.
    public static synchronized String getDeviceId(Context context) {
        String deviceId = getPrefs(context).getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            getPrefs(context).edit().putString("device_id", deviceId).commit();
        }
        return deviceId;
    }
}
