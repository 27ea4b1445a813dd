/*
 * Shared harness for the handler tests. start resets the static state, installs User as the app's
 * receiver and registers the single INSTANCE with InAppNotifier; tests then drive the code with
 * send and read back what arrived. An event is kept in events with its bundle only if its code was
 * passed to start, and User turns each callback into a string in calls so tests can compare order.
 * settle pumps the main looper and waits on a latch that handleLifecycleEvent releases. got,
 * reports and packets filter the recorded events by code, and reply, push and with build the
 * bundles tests send.
 */
package handler;

import android.content.Context;
import android.os.Bundle;

import java.nio.ByteBuffer;
import java.util.*;
import java.util.concurrent.*;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import codec.CryptoHash;
import env.AppEnv;
import env.UserReceiver;
import ipc.InAppNotifier;
import message.*;
import module.BaseInAppReceiver;
import protocol.ProtocolPacket;
import protocol.ReportPacket;
import sdk.monitor.CrashCountStore;

// Test host: plays the server (records the codes it accepts) and the app's UserReceiver.
public class Probe extends BaseInAppReceiver {
    /**
     * The one instance start registers; its handleLifecycleEvent releases the latch that settle
     * waits on.
     */
    static final Probe INSTANCE = new Probe();
    /**
     * Each entry is {code, bundle}, kept in arrival order; a thread-safe list because events may
     * be added from another thread while the test reads, and emptied only by start.
     */
    public static final List<Object[]> events = new CopyOnWriteArrayList<>();
    public static final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Codes acceptsEvent lets through; start() with no arguments leaves it empty, so no code is
     * recorded.
     */
    private static final Set<Integer> codes = ConcurrentHashMap.newKeySet();
    /**
     * Volatile because settle replaces it on the test thread while handleLifecycleEvent may count
     * it down from another thread.
     */
    private static volatile CountDownLatch marker;
    public static Context context;

    /**
     * All state here is static and would otherwise carry over between tests, so it is cleared
     * first; context is set before anything else because settle, send and the preference write
     * below use it.
     */
    public static Context start(Integer... accepted) {
        context = RuntimeEnvironment.getApplication();
        codes.clear();
        codes.addAll(Arrays.asList(accepted));
        events.clear();
        calls.clear();
        CrashCountStore.cache.clear();
        // The same key that tests pass to push for a message meant for this app.
        AppEnv.setAppKey("key");
        AppEnv.setUserReceiver(new User());
        // the notification permission is known, so syncState tells nothing new
        business.PushStore.getPreferences(context).edit().putInt("notification_state", 1).commit();
        InAppNotifier.registerModule(context, INSTANCE);
        return context;
    }

    @Override
    public String[] getEventNames() {
        return new String[]{"TEST-PROBE"};
    }

    @Override
    public boolean acceptsEvent(int what) {
        return codes.contains(what);
    }

    @Override
    public void handleMainEvent(Context context, Bundle bundle, int what) {
        events.add(new Object[]{what, bundle});
    }

    @Override
    public void handleLifecycleEvent(Context context, Bundle bundle, int what) {
        // Releases only the latch of the current settle round.
        marker.countDown();
    }

    // Runs what is pending on the main looper and the dispatcher's worker until both are idle.
    public static void settle() {
        try {
            // Six rounds, each idling the main looper, then dispatching the probe event and
            // waiting up to 5 s for the latch; the result of await is ignored, so a round that
            // times out simply moves on.
            for (int round = 0; round < 6; round++) {
                ShadowLooper.idleMainLooper();
                // A fresh latch per round, created before dispatch, so a countdown left over from
                // an earlier round cannot end this wait.
                marker = new CountDownLatch(1);
                InAppNotifier.dispatch(context, "TEST-PROBE", 0, null);
                marker.await(5, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e) {
            // Turns interruption into a test failure, so callers need not declare
            // InterruptedException.
            throw new AssertionError(e);
        }
        // One last idle runs whatever the final round posted to the main looper.
        ShadowLooper.idleMainLooper();
    }

    public static void send(int what, Bundle bundle) {
        // Because settle runs before returning, a test can check effects right after send.
        InAppNotifier.sendToMain(context, bundle, what);
        settle();
    }

    public static List<Bundle> got(int what) {
        List<Bundle> bundles = new ArrayList<>();
        for (Object[] event : events) {
            if ((Integer) event[0] == what) {
                bundles.add((Bundle) event[1]);
            }
        }
        return bundles;
    }

    // Contents of the 2233 reports of this type, waiting up to 5 s for at least min of them.
    public static List<JSONObject> reports(String type, int min) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        // Up to 100 passes with a 50 ms sleep after each pass that falls short, about 5 s plus
        // settle time. Each pass rebuilds found from every 2233 event, so it holds all matching
        // reports, not only new ones. With min 0 the first pass returns.
        for (int wait = 0; wait < 100; wait++, Thread.sleep(50)) {
            settle();
            found.clear();
            for (Bundle bundle : got(2233)) {
                // Every 2233 bundle is expected to carry a ReportPacket under "protocol", and its
                // content to be a JSON object.
                ReportPacket report = bundle.getParcelable("protocol");
                if (report.type.equals(type)) {
                    found.add(new JSONObject(report.content));
                }
            }
            if (found.size() >= min) {
                break;
            }
        }
        // If min is never reached the shorter list comes back and the caller's assertion fails.
        return found;
    }

    // The packets sent to the server as 2222.
    public static List<ProtocolPacket> packets() {
        List<ProtocolPacket> packets = new ArrayList<>();
        for (Bundle bundle : got(2222)) {
            packets.add(bundle.getParcelable("protocol"));
        }
        return packets;
    }

    /**
     * The id goes in longExtra so the code under test can match the reply to the request packet
     * with the same longExtra; tests pass a null body for the failing replies.
     */
    public static Bundle reply(long id, byte[] body) {
        ProtocolPacket packet = new ProtocolPacket();
        packet.longExtra = id;
        packet.body = body;
        Bundle bundle = new Bundle();
        bundle.putParcelable("protocol", packet);
        return bundle;
    }

    public static Bundle push(int type, long id, String pkg, String key, String json) {
        // Package, key and JSON are joined with newlines before encoding, e.g. "app\nkey\n{}".
        byte[] text = CryptoHash.writeString(pkg + "\n" + key + "\n" + json);
        // Layout: one type byte, the id as 8 big-endian bytes (ByteBuffer's default order), then
        // the text. For example push(1, 11, ...) starts 01 00 00 00 00 00 00 00 0B and is 9 bytes
        // longer than the text; reply wraps it with longExtra 0.
        return reply(0, ByteBuffer.allocate(9 + text.length).put((byte) type).putLong(id).put(text).array());
    }

    /**
     * Chooses the put method by runtime type; anything else is cast to String, so null is stored
     * as a null string and any other type throws ClassCastException.
     */
    public static Bundle with(String key, Object value) {
        Bundle bundle = new Bundle();
        if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof android.os.Parcelable) {
            bundle.putParcelable(key, (android.os.Parcelable) value);
        } else {
            bundle.putString(key, (String) value);
        }
        return bundle;
    }

    /**
     * Each callback appends one line to calls, e.g. onTagMessage with sequence 7, code 0 and tags
     * {"a"} adds "tag 7 0 [a]".
     */
    static class User extends UserReceiver {
        @Override public void onCustomMessage(Context c, CustomMessage m) { calls.add("custom " + m.messageId); }
        @Override public void onNotificationReceived(Context c, NotificationMessage m) { calls.add("received " + m.messageId); }
        @Override public void onNotificationArrived(Context c, NotificationMessage m) { calls.add("arrived " + m.messageId); }
        @Override public void onNotificationClicked(Context c, NotificationMessage m) { calls.add("clicked " + m.messageId); }
        @Override public void onNotificationDeleted(Context c, NotificationMessage m) { calls.add("deleted " + m.messageId); }
        @Override public void onNotificationStatus(Context c, boolean enabled) { calls.add("status " + enabled); }
        @Override public void onTagMessage(Context c, TagMessage m) { calls.add("tag " + m.sequence + " " + m.code + " " + Arrays.toString(m.tags)); }
        @Override public void onAliasMessage(Context c, AliasMessage m) { calls.add("alias " + m.sequence + " " + m.code + " " + m.alias); }
        @Override public void onMobileNumber(Context c, MobileNumberMessage m) { calls.add("mobile " + m.sequence + " " + m.code + " " + m.mobileNumber); }
        @Override public void onPlatformToken(Context c, PlatformTokenMessage m) { calls.add("token " + m.platform + " " + m.token); }
    }
}
