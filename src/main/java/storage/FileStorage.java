/*
 * The sound module's requests and downloads. httpAddresses holds the server addresses last handed
 * in (get_http_address); downloadSounds fetches every file of a config into its folder.
 */
package storage;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import api.ApiResponse;
import config.ConfigUrls;
import env.AppEnv;
import logging.Logger2;

public final class FileStorage {
    /**
     * Volatile, so a list put here by one thread is seen by the threads that read it.
     */
    public static volatile ArrayList<String> httpAddresses;

    private FileStorage() {
    }

    /**
     * The platform field is always "a"; the result is the JSON text, not the object.
     */
    public static String buildRequestBody(Context context) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("appkey", AppEnv.getAppKey(context));
        body.put("uid", ConfigUrls.getUid(context));
        body.put("package", context.getPackageName());
        body.put("platform", "a");
        return body.toString();
    }

    /**
     * Expects response.data to be a SoundConfig. It stops at the first file that fails and returns
     * false, and files saved before that one stay on disk.
     */
    public static boolean downloadSounds(Context context, ApiResponse response) {
        SoundConfig config = (SoundConfig) response.data;
        File dir = new File(config.getDirPath(context));
        // An existing directory is used as is; mkdirs also creates missing parent folders.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        // files is a LinkedHashMap, so files download in the order they were added.
        for (Map.Entry<String, String> file : config.files.entrySet()) {
            File target = new File(dir, file.getKey());
            // Data first goes to a ".part" file, so the target name appears only after the whole
            // body is written.
            File part = new File(dir, file.getKey() + ".part");
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(file.getValue()).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try {
                    // Any status other than 200 fails the whole config, including 204 and
                    // redirects that were not followed.
                    if (connection.getResponseCode() != 200) {
                        Logger2.warn("OTHDownloadBusiness", "download " + file.getValue() + " code:"
                                + connection.getResponseCode());
                        return false;
                    }
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                } finally {
                    // Runs after the streams are closed, and also when the bad-status check
                    // returns early.
                    connection.disconnect();
                }
                // A failed rename ends the whole download with false.
                if (!part.renameTo(target)) {
                    return false;
                }
            } catch (IOException e) {
                Logger2.warn("OTHDownloadBusiness", "download " + file.getValue() + " failed:" + e);
                part.delete();
                return false;
            }
        }
        // True only when every entry was saved; a config with no files also gives true.
        return true;
    }
}
