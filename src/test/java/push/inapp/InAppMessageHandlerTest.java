/*
 * Robolectric tests of the in-app message handler driven by event codes through PushTestBus. setUp
 * starts the bus with a fresh InAppConfig and resets the shared manager. pushMessage delivers 3795
 * and returns the content of the msg_status report it causes, which tests read as JSON to check
 * result, msg_id and app key. The tests cover the active flag, storing and showing a valid
 * message, invalid messages, revoking, clearing and reloading the stored list, and which thread
 * the close codes run on.
 */
package push.inapp;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.utils.*;
import ipc.InAppNotifier;
import protocol.ReportPacket;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class InAppMessageHandlerTest {
    private Context context;
    /**
     * A singleton, so showing and active are reset in setUp or they would carry over between
     * tests.
     */
    private final InAppManager manager = InAppManager.getInstance();

    @Before
    public void setUp() {
        context = PushTestBus.start();
        InAppConfigHolder.instance = new InAppConfig();
        manager.showing = null;
        manager.active = false;
    }

    private void deliver(int code, Bundle bundle) {
        InAppNotifier.sendToMain(context, bundle, code);
        PushTestBus.drain();
    }

    private String pushMessage(long id, String json) {
        Bundle bundle = new Bundle();
        bundle.putString("message", json);
        bundle.putLong("message_id", id);
        // Events are cleared first so last(2233) is this message's own report.
        PushTestBus.events.clear();
        deliver(3795, bundle);
        ReportPacket report = PushTestBus.last(2233).getParcelable("protocol");
        assertEquals("msg_status", report.type);
        return report.content;
    }

    @Test
    public void activeCodesSetAndClearTheManager() {
        deliver(1995, null);
        assertTrue(manager.active);
        deliver(1006, null);
        assertFalse(manager.active);
    }

    @Test
    public void validMessageIsStoredReportedAndShown() throws Exception {
        deliver(1005, null);
        String report = pushMessage(7, "{\"type\":10,\"appkey\":\"k1\",\"is_notification\":true}");
        // After 1005, a type 10 message gives result 10132005, msg_id as the string "7" and app
        // key k1 on the report.
        assertEquals(10132005, new JSONObject(report).getInt("result"));
        assertEquals("7", new JSONObject(report).getString("msg_id"));
        assertEquals("k1", ((ReportPacket) PushTestBus.last(2233).getParcelable("protocol")).appKey);
        assertEquals(Boolean.TRUE, manager.received.get("7"));
        // 4000 took the stored message for display
        assertEquals(7, manager.showing.getLong("msg_id"));
        assertTrue(manager.showing.has("msg_time"));
    }

    @Test
    public void unsupportedTypesAndMissingContentAreReportedInvalid() throws Exception {
        String[] invalid = {"{\"extra\":{\"appkey\":\"k2\"}}", "{\"type\":12}", "{\"type\":11,\"banner\":1,\"image\":\"\"}",
                "{\"type\":30,\"full\":1,\"image\":\"\"}", "{\"type\":21,\"interstitial\":1,\"image\":\"\"}",
                "{\"type\":40,\"html\":{\"content\":\"\"}}"};
        for (String message : invalid) {
            assertEquals(message, InAppManager.STATUS_INVALID, new JSONObject(pushMessage(3, message)).getInt("result"));
            // == compares references; it holds only for the first element, since message is taken
            // from that same array.
            if (message == invalid[0]) {
                // the app key falls back to extra.appkey
                assertEquals("k2", ((ReportPacket) PushTestBus.last(2233).getParcelable("protocol")).appKey);
            }
        }
        assertTrue(InAppConfigHolder.instance.messages.isEmpty());
        assertNull(manager.showing);
    }

    @Test
    public void revokeRemovesListedIds() throws Exception {
        for (long id = 1; id <= 3; id++) {
            pushMessage(id, "{\"type\":20}");
        }
        Bundle bundle = new Bundle();
        // Of ids 1 to 3, revoking "1,3" removes exactly those two, leaving id 2.
        bundle.putString("protocol", "{\"ids\":\"1,3\"}");
        deliver(59, bundle);
        assertEquals(1, InAppConfigHolder.instance.messages.size());
        assertEquals(2, InAppConfigHolder.instance.messages.get(0).getLong("msg_id"));
    }

    @Test
    public void targetClearLastsAndANewProcessReadsTheStoredMessages() throws Exception {
        Bundle target = new Bundle();
        target.putString("target", "t1");
        deliver(4996, target);
        assertEquals("t1", manager.target);
        pushMessage(507, "{\"type\":31}");
        pushMessage(602, "{\"type\":31}");
        // 4997 then 4999 leave no stored messages.
        deliver(4997, null);
        deliver(4999, null);
        assertTrue(InAppConfigHolder.instance.messages.isEmpty());

        pushMessage(507, "{\"type\":31}");
        pushMessage(602, "{\"type\":31}");
        // a new process: a fresh store, then any in-app event carries the context
        InAppConfigHolder.instance = new InAppConfig();
        // 1013 then 4999 load the two messages saved before the store was replaced.
        deliver(1013, null);
        deliver(4999, null);
        assertEquals(2, InAppConfigHolder.instance.messages.size());
        pushMessage(7, "{\"type\":31}");
        String stored = context.getSharedPreferences("engagelab_privates_inapp", Context.MODE_PRIVATE)
                .getString("messages", "[]");
        // The preferences now hold all three messages.
        assertEquals(3, new JSONArray(stored).length());
    }

    @Test
    public void closeCodesRunOnMainDirectlyAndArePostedFromOtherThreads() throws Exception {
        InAppMessageHandler handler = new InAppMessageHandler();
        manager.showing = new JSONObject();
        // Called on the main thread, 4002 clears showing at once; 4005 from another thread takes
        // effect only once the main looper runs.
        handler.handleFailedEvent(context, null, 4002);
        assertNull(manager.showing);

        manager.showing = new JSONObject();
        Thread other = new Thread(() -> handler.handleFailedEvent(context, null, 4005));
        other.start();
        other.join();
        assertNotNull(manager.showing);
        ShadowLooper.idleMainLooper();
        assertNull(manager.showing);
    }
}
