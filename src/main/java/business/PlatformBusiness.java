/*
 * Vendor push tokens. uploadToken sends a token to the server as packet 27 (kept in pendingTokens
 * by request id until the reply or failure); dispatchToken hands it to the user. register* load
 * the vendor's optional module (its aar) when the device maker matches, as BEH loads google.aar.
 */
package business;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import codec.CryptoHash;
import env.AppEnv;
import env.UserReceiver;
import ipc.InAppNotifier;
import logging.Logger2;
import message.PlatformTokenMessage;
import module.BaseInAppReceiver;

/**
 * Singleton holding the token upload state shared by all calls.
 */
public final class PlatformBusiness {
    private static final PlatformBusiness INSTANCE = new PlatformBusiness();
    /**
     * Counts up from the current time in milliseconds, so each upload in a run gets its own
     * request id.
     */
    private static final AtomicLong requestIds = new AtomicLong(System.currentTimeMillis());

    /**
     * Keyed by the request id sent as the packet's longExtra, so a reply or failure carrying that
     * id can find its token.
     */
    public final ConcurrentHashMap<Long, PlatformTokenMessage> pendingTokens = new ConcurrentHashMap<>();
    // Tokens whose upload timed out, sent again on the next TCP connect.
    private final ConcurrentHashMap<Byte, PlatformTokenMessage> retryTokens = new ConcurrentHashMap<>();
    /**
     * Volatile, so a change written on one thread is seen by readers on others.
     */
    public volatile boolean connected;

    public static PlatformBusiness getInstance() {
        return INSTANCE;
    }

    // bundle: "message" (PlatformTokenMessage).
    public void uploadToken(Context context, Bundle bundle) {
        // The class loader must be set before the custom Parcelable can be read from a Bundle that
        // came from another process.
        bundle.setClassLoader(PlatformTokenMessage.class.getClassLoader());
        upload(context, (PlatformTokenMessage) bundle.getParcelable("message"));
    }

    private void upload(Context context, PlatformTokenMessage token) {
        // A null or empty token is dropped silently and leaves no pending entry.
        if (token == null || TextUtils.isEmpty(token.token)) {
            return;
        }
        // The body is one platform byte followed by the token in protocol string form. For
        // platform 3 and token "ab" that is 5 bytes: 03, the length 00 02, then 61 62.
        long rid = requestIds.incrementAndGet();
        pendingTokens.put(rid, token);
        byte[] text = CryptoHash.writeString(token.token);
        MessageBusiness.sendPacket(context, rid, 27,
                ByteBuffer.allocate(1 + text.length).put(token.platform).put(text).array());
    }

    // Uploads every stored token again.
    public void refreshTokens(Context context) {
        // Matches the "platform_token_<n>" keys written by PushStore.savePlatformToken, and n is
        // parsed as a byte, so "platform_token_2" gives platform 2. A suffix that is not a byte
        // number throws out of this method.
        for (Map.Entry<String, ?> entry : PushStore.getPreferences(context).getAll().entrySet()) {
            if (entry.getKey().startsWith("platform_token_")) {
                PlatformTokenMessage token = new PlatformTokenMessage();
                token.platform = Byte.parseByte(entry.getKey().substring("platform_token_".length()));
                token.token = String.valueOf(entry.getValue());
                upload(context, token);
            }
        }
    }

    public void onTokenFailed(Context context, PlatformTokenMessage token, boolean timedOut) {
        Logger2.debug("MTPlatformBusiness", "onTokenFailed " + token + " timedOut:" + timedOut);
        if (timedOut) {
            // Only timeouts are queued, in one slot per platform, so a later timeout replaces an
            // earlier token of the same platform. Other failures are only logged.
            retryTokens.put(token.platform, token);
        }
    }

    public void onTokenUploaded(Context context) {
        Logger2.debug("MTPlatformBusiness", "onTokenUploaded");
    }

    public void onTcpConnected(Context context) {
        // Each queued token is removed as it is re-sent, so it goes out once per connect, under a
        // new request id. A null from a concurrent remove is ignored by upload.
        for (Byte platform : retryTokens.keySet()) {
            upload(context, retryTokens.remove(platform));
        }
    }

    // bundle: "message" (PlatformTokenMessage), passed to UserReceiver.onPlatformToken.
    public static void dispatchToken(Context context, Bundle bundle) {
        bundle.setClassLoader(PlatformTokenMessage.class.getClassLoader());
        PlatformTokenMessage token = (PlatformTokenMessage) bundle.getParcelable("message");
        // The token is handed over only when both the token and a user receiver exist.
        UserReceiver receiver = AppEnv.getUserReceiver(context);
        if (token != null && receiver != null) {
            receiver.onPlatformToken(context, token);
        }
    }

    private static void register(Context context, String manufacturer, String className, String... makers) {
        // The manufacturer is matched case-sensitively and exactly against the names listed by
        // each caller.
        if (!Arrays.asList(makers).contains(manufacturer)) {
            return;
        }
        try {
            // The module class needs a public no-argument constructor. If it is absent from the
            // app, fails to construct, or is not a BaseInAppReceiver, the Throwable is only
            // logged, so every module stays optional.
            InAppNotifier.registerModule(context, (BaseInAppReceiver) Class.forName(className).newInstance());
        } catch (Throwable th) {
            Logger2.debug("MTPlatformBusiness", "not integrated " + className);
        }
    }

    /**
     * Each register* method pairs one module class with the device-maker names that load it; one
     * class may match several names.
     */
    public static void registerXiaomi(Context context, String manufacturer) {
        register(context, manufacturer, "xiaomi.XiaomiModule", "xiaomi", "blackshark");
    }

    public static void registerHuawei(Context context, String manufacturer) {
        register(context, manufacturer, "huawei.HuaweiModule", "huawei");
    }

    public static void registerMeizu(Context context, String manufacturer) {
        register(context, manufacturer, "meizu.MeizuModule", "meizu");
    }

    public static void registerOppo(Context context, String manufacturer) {
        register(context, manufacturer, "oppo.OppoModule", "oppo", "realme", "oneplus");
    }

    public static void registerVivo(Context context, String manufacturer) {
        register(context, manufacturer, "vivo.VivoModule", "vivo");
    }

    public static void registerHonor(Context context, String manufacturer) {
        register(context, manufacturer, "honor.HonorModule", "honor");
    }

    public static void registerFcm(Context context, String manufacturer) {
        register(context, manufacturer, "fcm.FcmModule", "google");
    }
}
