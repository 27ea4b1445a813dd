/*
 * The sound server's reply and the sound part of a push message.
 * Config: {"code":2000|2001|2002, "data":{"id","version","files":[{"name","url"}]}}; data is the
 * SoundConfig, items its file names, raw the reply text.
 * Message: {"oth_sound":{"code":1,"id":"<config id>","files":["<name>",...]}}; data is the config
 * id, items the names to play.
 */
package api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import storage.SoundConfig;

public class ApiResponse {
    public int code;
    /**
     * Holds a SoundConfig after parseConfig, the config id after parseMessage, or stays null when
     * a config reply has no data object.
     */
    public Object data;
    public Object items;
    public Object raw;

    public static ApiResponse parseConfig(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        ApiResponse response = new ApiResponse();
        response.raw = json;
        // getInt throws JSONException when "code" is missing or not a number, so such a reply
        // fails the whole parse instead of getting a default.
        response.code = object.getInt("code");
        JSONObject data = object.optJSONObject("data");
        // Without a data object both data and items stay null, and isValid then returns false.
        if (data != null) {
            SoundConfig config = new SoundConfig();
            config.id = data.optString("id");
            config.version = data.optString("version");
            JSONArray files = data.optJSONArray("files");
            ArrayList<String> names = new ArrayList<>();
            // Checking files in the loop condition turns a missing files array into an empty name
            // list and no map entries, not an exception.
            for (int i = 0; files != null && i < files.length(); i++) {
                JSONObject file = files.getJSONObject(i);
                config.files.put(file.getString("name"), file.getString("url"));
                // One name is added per array element, so a name listed twice appears twice in
                // items.
                names.add(file.getString("name"));
            }
            response.data = config;
            response.items = names;
        }
        return response;
    }

    public static ApiResponse parseMessage(String message) throws JSONException {
        // Malformed JSON still throws, but valid JSON without an oth_sound object returns null,
        // which callers must check for.
        JSONObject sound = new JSONObject(message).optJSONObject("oth_sound");
        if (sound == null) {
            return null;
        }
        ApiResponse response = new ApiResponse();
        response.raw = message;
        response.code = sound.getInt("code");
        response.data = sound.optString("id");
        ArrayList<String> names = new ArrayList<>();
        JSONArray files = sound.optJSONArray("files");
        for (int i = 0; files != null && i < files.length(); i++) {
            names.add(files.getString(i));
        }
        response.items = names;
        return response;
    }

    /**
     * Only a parseConfig result can pass: a parseMessage response holds a String in data and so
     * always fails the instanceof check.
     */
    public boolean isValid() {
        if (!(data instanceof SoundConfig)) {
            return false;
        }
        SoundConfig config = (SoundConfig) data;
        return !isEmpty(config.id) && !isEmpty(config.version) && !config.files.isEmpty();
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    @Override
    public String toString() {
        // data and items are left out; raw already carries the full reply text.
        return "ApiResponse{code=" + code + ", raw=" + raw + "}";
    }
}
