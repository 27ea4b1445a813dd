/*
 * The registration values the sound module's requests carry: the report URLs kept in the device
 * preferences (report_urls, a JSON array), the user id, and a cached device id.
 */
package config;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import app.utils.DeviceInfo;

public final class ConfigUrls {
    public static volatile String deviceId;

    private ConfigUrls() {
    }

    public static ArrayList<String> getUrls(Context context) {
        ArrayList<String> urls = new ArrayList<>();
        try {
            JSONArray stored = new JSONArray(DeviceInfo.getPrefs(context).getString("report_urls", "[]"));
            for (int i = 0; i < stored.length(); i++) {
                urls.add(stored.getString(i));
            }
        } catch (JSONException e) {
            urls.clear();
        }
        return urls;
    }

    public static long getUid(Context context) {
        return DeviceInfo.getUserId(context);
    }
}
