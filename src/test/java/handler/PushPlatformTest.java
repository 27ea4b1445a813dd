/*
 * Robolectric tests of platform tokens, token failures, revoking notifications, several reports,
 * the connect event and notification settings, all driven through Probe. Each test names in start
 * the codes it wants recorded, sends codes with send, and checks the stores, the recorded packets
 * and reports, and the shadow NotificationManager. token wraps a PlatformTokenMessage under
 * "message", and state reads the stored platform state, 0 when unset.
 */
package handler;

import static handler.Probe.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Bundle;

import java.util.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import business.*;
import compat.ChannelHelper;
import env.AppEnv;
import ipc.InAppNotifier;
import message.PlatformTokenMessage;
import xiaomi.XiaomiModule;

@RunWith(RobolectricTestRunner.class)
public class PushPlatformTest {

    private static Bundle token(int platform, String token) {
        PlatformTokenMessage message = new PlatformTokenMessage();
        message.platform = (byte) platform;
        message.token = token;
        return with("message", message);
    }

    private static int state(Context c) {
        return PushStore.getPreferences(c).getInt("platform_state", 0);
    }

    @Test
    public void tokenIsSavedDispatchedAndUploaded() {
        Context c = start(2222);
        // A platform 8 token sent as 3021 is stored and uploaded as a type 27 packet; a platform 1
        // token sent as 3024 reaches the user too, and calls shows both in send order.
        send(3021, token(8, "tk"));
        assertEquals("tk", PushStore.getPlatformToken(c, (byte) 8));
        assertEquals(27, packets().get(0).type);
        send(3024, token(1, "other"));
        assertEquals(Arrays.asList("token 8 tk", "token 1 other"), calls);
    }

    @Test
    public void uploadReplyAndFailureSetPlatformState() {
        Context c = start(2222);
        send(3979, token(8, "new"));
        // The reply reuses the upload packet's longExtra so the two pair up; with a two-byte body
        // the token stays stored and the state becomes 40.
        send(27, reply(packets().get(0).longExtra, new byte[2]));
        assertEquals("new", PushStore.getPlatformToken(c, (byte) 8));
        assertEquals(40, state(c));
        send(3979, token(1, "x"));
        // A null-body reply goes through sendDelayed with zero delay, and settle runs it. The
        // state must equal (byte) 0xa9, which is -87 once widened to int, and platform 1's stored
        // token becomes "".
        InAppNotifier.sendDelayed(c, "ENGAGELAB-PRIVATES-PUSH", 27, reply(packets().get(1).longExtra, null), 0);
        settle();
        assertEquals((byte) 0xa9, state(c));
        assertEquals("", PushStore.getPlatformToken(c, (byte) 1));
    }

    @Test
    public void tokenFailuresArePairedByFrom() throws Exception {
        Context c = start(2233);
        Bundle failure = with("type", 3900);
        failure.putByte("platform", (byte) 4);
        failure.putInt("code", 10);
        failure.putInt("mCode", 20);
        failure.putInt("from", 1);
        // With from 1 the failure is stored as platform, code and mCode joined by underscores:
        // "4_10_20".
        send(3022, failure);
        SharedPreferences failures = PlatformFailureStore.getPreferences(c);
        assertEquals("4_10_20", failures.getString("platform_token_fail", null));
        failure.putInt("from", 2);
        // Sending the same failure with from 2 resets the stored from to 0 and the failure string
        // to "".
        send(3022, failure);
        assertEquals(0, failures.getInt("platform_token_fail_from", -1));
        assertEquals("", failures.getString("platform_token_fail", null));
        Bundle voip = with("msg_id", "m1");
        voip.putByte("platform", (byte) 4);
        // 3025 with msg_id "m1" and platform 4 yields a third_msg_status report with result 1018
        // and sdk_type 4.
        send(3025, voip);
        assertEquals("{\"msg_id\":\"m1\",\"result\":1018,\"sdk_type\":4}",
                reports("third_msg_status", 1).get(0).toString());
    }

    @Test
    public void revokeCancelsTheIdRange() {
        Context c = start();
        NotificationManager nm = (NotificationManager) c.getSystemService("notification");
        // Ids 4 to 10 are posted so the revoke can be checked against them.
        for (int id = 4; id <= 10; id++) {
            nm.notify(id, new Notification());
        }
        // "5,9" is treated as the range 5 to 9 and "10" as a single id, so only id 4 remains: size
        // 1.
        send(59, with("protocol", "{\"ids\":\"5,9\"}"));
        send(59, with("protocol", "{\"ids\":\"10\"}"));
        assertNotNull(shadowOf(nm).getNotification(4));
        assertEquals(1, shadowOf(nm).size());
    }

    @Test
    public void reportsOfEventMatchOverseaActiveTimeAndState() throws Exception {
        Context c = start(2233, 3006);
        // msgtype is a string for "a" and a number for "b"; the first event_match report must
        // carry msg_id "a".
        send(3304, with("event_match_data",
                "{\"match_results\":[{\"msgid\":\"a\",\"msgtype\":\"1\"},{\"msgid\":\"b\",\"msgtype\":2}]}"));
        assertEquals("a", reports("event_match", 1).get(0).getString("msg_id"));
        send(1989, with("oversea_info_hash", "h"));
        // The same language is sent twice; only one oversea_info report is awaited at this point.
        send(3796, with("set_user_language", "fr"));
        send(3796, with("set_user_language", "fr"));
        JSONObject oversea = reports("oversea_info", 1).get(0);
        assertEquals("fr", oversea.getString("language"));
        assertEquals("h", oversea.getString("hash"));
        // 1995 followed by 1994, both without a bundle, give exactly one active_duration report.
        send(1995, null);
        send(1994, null);
        assertEquals(1, reports("active_duration", 1).size());
        // Dropping the state that start wrote means the next state sync has something new to
        // report.
        PushStore.getPreferences(c).edit().remove("notification_state").commit();
        send(2997, null);
        send(2999, null);
        // One 3006 event and a notification_state report with from 0; by the end there are exactly
        // two oversea_info reports.
        assertEquals(1, got(3006).size());
        assertEquals(0, reports("notification_state", 1).get(0).getInt("from"));
        assertEquals(2, reports("oversea_info", 2).size());
    }

    @Test
    public void tcpConnectSetsUpChannelVendorsAndSoundOncePerKey() {
        Context c = start(3400, 3879);
        // The manufacturer and app key are set before the first connect; the vendor module's
        // started counter then reads 2, one per connect.
        ShadowBuild.setManufacturer("Xiaomi");
        AppEnv.setAppKey("k2001");
        send(2001, new Bundle());
        send(2001, new Bundle());
        NotificationManager nm = (NotificationManager) c.getSystemService("notification");
        assertNotNull(ChannelHelper.getDefaultChannel(nm));
        assertEquals(2, XiaomiModule.started);
        // 3400 is sent once per app key however many connects there are, so the new key adds one
        // more, while 3879 is sent on each of the four connects.
        assertEquals(1, got(3400).size());
        AppEnv.setAppKey("k2001b");
        send(2001, new Bundle());
        send(2001, new Bundle());
        assertEquals(2, got(3400).size());
        assertEquals(4, got(3879).size());
    }

    @Test
    public void notificationSettingsAreStoredAndApplied() {
        Context c = start();
        NotificationManager nm = (NotificationManager) c.getSystemService("notification");
        send(3889, with("notification_priority", Notification.PRIORITY_HIGH));
        send(3887, with("notification_count", 1));
        for (int id = 1; id <= 2; id++) {
            // With a count of 1 only one of the two notifications stays, and it is id 2, posted
            // with high priority.
            Bundle show = with("message", "{\"n_content\":\"c\"}");
            show.putLong("message_id", id);
            send(3896, show);
        }
        assertEquals(1, shadowOf(nm).size());
        assertEquals(Notification.PRIORITY_HIGH, shadowOf(nm).getNotification(2).priority);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The window starts next hour, e.g. "0-1" when run at 23:xx (the % 24 wraps), so the
        // current hour is outside it.
        send(3893, with("notification_show_time", (hour + 1) % 24 + "-" + (hour + 2) % 24));
        send(3894, null);
        Bundle show = with("message", "{}");
        send(3896, show);
        // After 3894 no notification is left; after 3892 the same show posts one again.
        assertEquals(0, shadowOf(nm).size());
        send(3892, null);
        send(3896, show);
        assertEquals(1, shadowOf(nm).size());
    }
}
