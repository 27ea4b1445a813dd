/*
 * The stored in-app messages: addMessage keeps a message in memory and in a preferences file,
 * reload reads the file back.
 */
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

public class InAppConfig {
    public final List<JSONObject> messages = new ArrayList<>();
    private Context context;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("engagelab_privates_inapp", Context.MODE_PRIVATE);
    }

    public synchronized void addMessage(Context context, JSONObject message) {
        this.context = context.getApplicationContext();
        messages.add(message);
        save();
    }

    synchronized void save() {
        if (context != null) {
            prefs(context).edit().putString("messages", new JSONArray(messages).toString()).commit();
        }
    }

    public synchronized void reload() {
        if (context == null) {
            return;
        }
        messages.clear();
        try {
            JSONArray stored = new JSONArray(prefs(context).getString("messages", "[]"));
            for (int i = 0; i < stored.length(); i++) {
                messages.add(stored.getJSONObject(i));
            }
        } catch (JSONException e) {
            Logger2.warn("MTInAppConfig", "stored messages unreadable: " + e);
        }
    }
}
