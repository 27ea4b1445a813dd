/*
 * The stored in-app messages: addMessage keeps a message in memory and in a preferences file,
 * a clear of messages empties the file too, and reload reads the file back. The first context the
 * store is given loads what the file holds, so a new process keeps the stored messages.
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
    public final List<JSONObject> messages = new ArrayList<JSONObject>() {
        @Override
        public void clear() {
            super.clear();
            save();
        }
    };
    private Context context;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("engagelab_privates_inapp", Context.MODE_PRIVATE);
    }

    public synchronized void attach(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
            reload();
        }
    }

    public synchronized void addMessage(Context context, JSONObject message) {
        attach(context);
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
        // The file is read before messages is cleared, since the clear empties the file.
        List<JSONObject> stored = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs(context).getString("messages", "[]"));
            for (int i = 0; i < array.length(); i++) {
                stored.add(array.getJSONObject(i));
            }
        } catch (JSONException e) {
            Logger2.warn("MTInAppConfig", "stored messages unreadable: " + e);
        }
        messages.clear();
        messages.addAll(stored);
        save();
    }
}
