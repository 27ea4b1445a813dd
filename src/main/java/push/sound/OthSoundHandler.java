/*
 * Receiver for one in-app event name that handles three codes: 3400 and 3401 fetch a
 * sound-resource config from a server and download its files, and 3402 plays downloaded files
 * named in a pushed message. The fetch is gated by a stored enable flag and a one-day interval
 * kept in SoundPrefs; it encrypts a request body with a fresh key, signs it, and posts it to each
 * known address in turn until one answers HTTP 200. Results update the stored version, config and
 * last-fetch time, and some failures re-queue code 3400 after five seconds while the network is
 * up. Main-thread events are forwarded through InAppNotifier, and failed events are replayed into
 * handleLifecycleEvent.
 */
package push.sound;

import app.utils.DeviceInfo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.Pair;

import api.ApiResponse;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;

import module.BaseInAppReceiver;

import util.AppUtils;

import crypto.AesCipher;
import crypto.CryptoHash;

import ipc.InAppNotifier;

import logging.Logger2;
import log.LogRouter;

import prefs.SoundPrefs;
import storage.FileStorage;
import storage.SoundConfig;

import service.HttpClient;
import service.SoundPlayer;

import app.components.Codec;

import config.ConfigUrls;

import env.AppEnv;

public class OthSoundHandler extends BaseInAppReceiver {
    @Override // module.BaseInAppReceiver
    public final String[] getEventNames() {
        // The single event name this receiver registers for; it is also the name used when code
        // 3400 is re-queued below.
        return new String[]{"ENGAGELAB-PRIVATES-OTH-Sound"};
    }

    @Override // module.BaseInAppReceiver
    public final void handleLifecycleEvent(final Context context, Bundle bundle, int what) {
        ArrayList urls;
        String signSource;
        String credentials;
        switch (what) {
            case 3400:
            case 3401:
                // The enable flag changes only when the bundle carries it; otherwise the value
                // stored by an earlier call decides.
                if (bundle != null && bundle.containsKey("oth_sound_enable_set")) {
                    boolean enable = bundle.getBoolean("oth_sound_enable_set");
                    Logger2.debug("OTHSoundBusiness", "soundEnable:" + enable);
                    SoundPrefs.getPrefs(context).edit().putBoolean("", enable).commit();
                }
                // Locking on FileStorage.class keeps two fetches from overlapping here and puts
                // the write to the static address list under the lock.
                synchronized (FileStorage.class) {
                    try {
                        Logger2.debug("OTHDownloadBusiness", "start");
                        // Addresses supplied in the bundle replace the cached list; a missing key
                        // or null bundle leaves the previous list in place.
                        ArrayList<String> addresses = bundle != null ? bundle.getStringArrayList("get_http_address") : null;
                        if (addresses != null) {
                            FileStorage.httpAddresses = addresses;
                        }
                        // Read after the optional update above, so a flag sent in this same bundle
                        // already applies to this fetch.
                        boolean enabled = SoundPrefs.getPrefs(context).getBoolean("", false);
                        if (enabled) {
                            long currentTimeMillis = System.currentTimeMillis();
                            long lastTime = SoundPrefs.getPrefs(context).getLong("" + SoundPrefs.timeKey(AppUtils.getStorageKey(context)), 0L);
                            // Example: last fetch at 1,000 and now 50,000,000 gives elapsed
                            // 49,999,000 ms, below 86,400,000, so the fetch is skipped. With no
                            // stored time the default 0 makes elapsed the whole current epoch
                            // time, so the check passes.
                            long elapsed = currentTimeMillis - lastTime;
                            // at most one request per day
                            if (elapsed < DateUtils.DAY_IN_MILLIS) {
                                Logger2.debug("OTHDownloadBusiness", "last time currentTimeMillis:" + currentTimeMillis);
                                Logger2.debug("OTHDownloadBusiness", "last time lastTime:" + lastTime);
                                Logger2.debug("OTHDownloadBusiness", "last time no interval:86400000");
                                return;
                            }
                            // ConfigUrls is consulted only when no addresses were cached or
                            // supplied; an empty result there ends the fetch.
                            urls = FileStorage.httpAddresses;
                            if (urls == null || urls.isEmpty()) {
                                Logger2.debug("OTHDownloadBusiness", "is empty");
                                urls = ConfigUrls.getUrls(context);
                                if (urls.isEmpty()) {
                                    Logger2.debug("OTHDownloadBusiness", "there are no report url");
                                    return;
                                }
                            }
                            long uid = ConfigUrls.getUid(context);
                            // The uid goes into both the signature input and the credentials, so
                            // without one no request is sent.
                            if (uid == 0) {
                                Logger2.debug("OTHDownloadBusiness", "uid is 0");
                                return;
                            }
                            String requestBody = FileStorage.buildRequestBody(context);
                            Logger2.verbose("OTHDownloadBusiness", "requestBody:" + requestBody);
                            byte[] bytes = requestBody.getBytes("UTF-8");
                            // A new key is generated on every fetch; it encrypts the body and is
                            // also appended as the last field of the credentials.
                            String key = Codec.encode(Codec.newKey());
                            byte[] iv = Codec.decode(new String(new byte[0], Charset.forName("UTF-8")));
                            byte[] encrypted = AesCipher.encrypt(bytes, key, iv);
                            // The device id is computed once and cached in the static
                            // ConfigUrls.deviceId for later calls.
                            if (TextUtils.isEmpty(ConfigUrls.deviceId)) {
                                ConfigUrls.deviceId = DeviceInfo.getDeviceId(context);
                            }
                            String deviceId = ConfigUrls.deviceId;
                            // The signature input joins the uid, a digest of the device id and a
                            // digest of the encrypted body, so the signature changes with each
                            // encrypted payload.
                            signSource = uid + CryptoHash.digest(deviceId) + CryptoHash.digestBytes(encrypted);
                            // Credentials have the form uid:signature:key and are sent as HTTP
                            // Basic authorization, Base64 encoded URL-safe without line wraps.
                            credentials = uid + ":" + CryptoHash.sign(signSource) + ":" + key;
                            // every address is tried up to three times
                            ArrayList requestUrls = new ArrayList();
                            // Example: with addresses A and B the order tried is A, B, A, B, A, B,
                            // so addresses rotate instead of one being retried back to back.
                            for (int round = 0; round < 3; round++) {
                                requestUrls.addAll(urls);
                            }
                            Iterator it = requestUrls.iterator();
                            while (it.hasNext()) {
                                String url = (String) it.next();
                                // The endpoint path is appended only when the address does not
                                // already contain it.
                                if (!url.contains("/api/dl_audio_res")) {
                                    url = url + "/api/dl_audio_res";
                                }
                                Logger2.debug("OTHDownloadBusiness", "requestUrl:" + url);
                                Pair result = HttpClient.post(context, url, "Basic ".concat(Base64.encodeToString(credentials.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP)), encrypted);
                                // A non-200 status is logged and the next entry is tried; the
                                // first 200 ends the loop whatever the body code turns out to be.
                                if (HttpURLConnection.HTTP_OK == ((Integer) result.first).intValue()) {
                                    Logger2.verbose("OTHDownloadBusiness", "requestUrl responseBody:" + ((String) result.second));
                                    ApiResponse response = ApiResponse.parseConfig((String) result.second);
                                    Logger2.verbose("OTHDownloadBusiness", "responseBody soundJson:" + response);
                                    int code = response.code;
                                    // Code 2000 carries a config: if its version equals the stored
                                    // one nothing is downloaded; otherwise the files are
                                    // downloaded and only on success are config, fetch time and
                                    // version stored.
                                    if (2000 == code) {
                                        if (response.isValid()) {
                                            if (SoundPrefs.getPrefs(context).getString("", "").equals(((SoundConfig) response.data).version)) {
                                                Logger2.warn("OTHDownloadBusiness", "responseBody succeed not has up data");
                                                SoundPrefs.saveLastTime(context, AppUtils.getStorageKey(context), System.currentTimeMillis());
                                                return;
                                            } else if (FileStorage.downloadSounds(context, response)) {
                                                Logger2.debug("OTHDownloadBusiness", "responseBody succeed");
                                                SoundPrefs.saveConfig(context, ((SoundConfig) response.data).id, (String) response.raw);
                                                SoundPrefs.saveLastTime(context, AppUtils.getStorageKey(context), System.currentTimeMillis());
                                                String version = ((SoundConfig) response.data).version;
                                                SoundPrefs.getPrefs(context).edit().putString("", version).commit();
                                                return;
                                            } else {
                                                Logger2.error("OTHDownloadBusiness", "responseBody fail");
                                            }
                                        } else {
                                            LogRouter.getInstance().report("", "OTHDownloadBusiness", "responseBody soundJson valid fail:" + response);
                                        }
                                        // Reached when validation or the download failed: the
                                        // fetch time is not updated, so the day gate will not
                                        // block the re-queued 3400, which is sent only while
                                        // connected.
                                        if (AppEnv.isConnected(context)) {
                                            InAppNotifier.sendDelayed(context, "ENGAGELAB-PRIVATES-OTH-Sound", 3400, null, 5000L);
                                        }
                                        return;
                                    } else if (2002 == code) {
                                        Logger2.debug("OTHDownloadBusiness", "not has up data :" + response.code);
                                    } else if (2001 == code) {
                                        Logger2.debug("OTHDownloadBusiness", "not has opened :" + response.code);
                                        // Code 2001 clears the stored config for the returned id
                                        // and the stored version before the time is recorded.
                                        SoundPrefs.saveConfig(context, ((SoundConfig) response.data).id, "");
                                        SoundPrefs.saveLastTime(context, AppUtils.getStorageKey(context), System.currentTimeMillis());
                                        SoundPrefs.getPrefs(context).edit().putString("", "").commit();
                                    } else {
                                        Logger2.warn("OTHDownloadBusiness", "responseBody code:" + response.code);
                                    }
                                    SoundPrefs.saveLastTime(context, AppUtils.getStorageKey(context), System.currentTimeMillis());
                                    return;
                                }
                                Logger2.error("OTHDownloadBusiness", "start fail code:" + result.first + ", msg:" + ((String) result.second));
                            }
                            // Reached only after every entry returned a non-200 status; the fetch
                            // time stays unchanged and a retry is queued only when the network is
                            // connected.
                            if (AppEnv.isConnected(context)) {
                                InAppNotifier.sendDelayed(context, "ENGAGELAB-PRIVATES-OTH-Sound", 3400, null, 5000L);
                                return;
                            }
                            return;
                        }
                        Logger2.debug("OTHDownloadBusiness", "enableSound:" + enabled);
                        return;
                    } catch (Throwable error) {
                        Logger2.error("OTHDownloadBusiness", "start fail:" + error);
                        return;
                    }
                }
            case 3402:
                try {
                    // Playback uses the same enable flag as the fetch, so disabling sound stops
                    // both.
                    boolean playEnabled = SoundPrefs.getPrefs(context).getBoolean("", false);
                    if (!playEnabled) {
                        Logger2.debug("OTHPlayBusiness", "enableSound:" + playEnabled);
                        return;
                    }
                    // A null bundle throws here and is caught by the outer handler, ending
                    // playback silently apart from a log line.
                    String message = bundle.getString("message");
                    if (TextUtils.isEmpty(message)) {
                        return;
                    }
                    Logger2.info("OTHPlayBusiness", "onMessage message:" + message);
                    try {
                        ApiResponse soundMessage = ApiResponse.parseMessage(message);
                        if (soundMessage == null) {
                            Logger2.info("OTHPlayBusiness", "onMessage failed, message:" + message);
                            return;
                        }
                        Logger2.info("OTHPlayBusiness", "onMessage soundMessageJson:" + soundMessage);
                        // Code 1 selects playback; data holds the config id and items the file
                        // names, which are resolved against that config's directory.
                        if (1 == soundMessage.code && !TextUtils.isEmpty((String) soundMessage.data)) {
                            ArrayList fileNames = (ArrayList) soundMessage.items;
                            if (fileNames != null && fileNames.size() != 0) {
                                ArrayList paths = new ArrayList();
                                String configId = (String) soundMessage.data;
                                ArrayList files = (ArrayList) soundMessage.items;
                                // The config JSON saved under this id by the fetch step supplies
                                // the directory the files must come from.
                                String configJson = SoundPrefs.getConfig(context, configId);
                                try {
                                    ApiResponse config = ApiResponse.parseConfig(configJson);
                                    if (config.isValid()) {
                                        String dirPath = ((SoundConfig) config.data).getDirPath(context);
                                        // Every file must resolve; if any is missing, not a
                                        // regular file, or outside the directory, nothing is
                                        // played at all.
                                        for (int index = 0; index < files.size(); index++) {
                                            File file = new File(dirPath, (String) files.get(index));
                                            if (!isWithinDir(dirPath, file) || !file.exists() || !file.isFile()) {
                                                Logger2.debug("OTHPlayBusiness", "soundFile no has:" + file.getAbsolutePath());
                                                return;
                                            }
                                            paths.add(file.getAbsolutePath());
                                        }
                                        // The absolute paths are passed in the same order as the
                                        // names in the message.
                                        SoundPlayer.play(paths);
                                    }
                                } catch (JSONException e) {
                                    Logger2.verbose("OTHPlayBusiness", "responseBody:" + configJson + "" + e);
                                }
                            }
                        }
                        return;
                    } catch (JSONException e) {
                        Logger2.debug("OTHPlayBusiness", "message:" + message + "" + e);
                        return;
                    }
                } catch (Exception e) {
                    Logger2.debug("OTHPlayBusiness", "onMessage: fail:,e:" + e);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Compares canonical paths, so names with .. or symbolic links that resolve outside dirPath
     * fail the check. The trailing separator keeps a sibling such as /a/bc from matching base
     * /a/b. Canonicalisation can throw IOException, which only the outer playback catch handles.
     */
    private static boolean isWithinDir(String dirPath, File file) throws IOException {
        String base = new File(dirPath, "").getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    @Override // module.BaseInAppReceiver
    public final boolean acceptsEvent(int what) {
        // 3796 is accepted although handleLifecycleEvent ignores it; handleMainEvent turns it into
        // a broadcast of 3400 instead.
        return (what == 3400 || what == 3401 || what == 3402 || what == 3796) ? true : false;
    }

    @Override // module.BaseInAppReceiver
    public final void handleFailedEvent(Context context, Bundle bundle, int what) {
        Logger2.debug("OTHSound", "handleDelayMessage:" + what);
        // Failed events rerun the same path, so a replayed 3400 repeats the whole day-gated fetch.
        handleLifecycleEvent(context, bundle, what);
    }

    @Override // module.BaseInAppReceiver
    public final void handleMainEvent(Context context, Bundle bundle, int what) {
        // Other codes are re-sent to this same event name with their bundle; 3796 is broadcast as
        // 3400 with a null name and no bundle.
        if (what != 3796) {
            InAppNotifier.send(context, "ENGAGELAB-PRIVATES-OTH-Sound", what, bundle);
        } else {
            InAppNotifier.broadcast(context, null, 3400);
        }
    }
}
