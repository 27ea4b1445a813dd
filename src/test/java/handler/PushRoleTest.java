/*
 * Robolectric tests of incoming pushes, user callbacks, forwarded events, click handling and the
 * tag, alias and mobile-number replies, driven through Probe. Pushes are built with Probe.push and
 * sent as code 3, then checked against the ordered callbacks in calls, the ack packets recorded as
 * 2222 and the msg_status reports recorded as 2233. statuses flattens those reports into
 * "msg_id:result" strings.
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
import org.robolectric.shadows.ShadowPackageManager;

import codec.CryptoHash;
import ipc.InAppNotifier;
import message.*;

@RunWith(RobolectricTestRunner.class)
public class PushRoleTest {

    private static List<String> statuses() throws Exception {
        List<String> statuses = new ArrayList<>();
        // With min 0, reports returns after one settle with whatever has arrived; a report with
        // msg_id m21 and result 1709 becomes "m21:1709".
        for (JSONObject status : reports("msg_status", 0)) {
            statuses.add(status.optString("msg_id") + ":" + status.getInt("result"));
        }
        return statuses;
    }

    @Test
    public void pushMessageIsAckedAndRoutedByFlags() {
        Context c = start(2222, 3999, 3795, 3881);
        String pkg = c.getPackageName();
        // n_only 0 gives only a custom callback, n_only 1 an arrived one, show_type 4 both; type
        // 105 reaches no user callback but is forwarded as 3795 with message_id 14, and the
        // geofence message goes out as 3881 without message_id.
        send(3, push(1, 11, pkg, "key", "{\"n_only\":0}"));
        send(3, push(1, 12, pkg, "key", "{\"n_only\":1,\"n_title\":\"t\"}"));
        send(3, push(1, 13, pkg, "key", "{\"show_type\":4}"));
        send(3, push(105, 14, pkg, "key", "{\"type\":10}"));
        send(3, push(1, 15, pkg, "key", "{\"geofence\":{\"geofenceid\":\"g\"}}"));
        assertEquals(Arrays.asList("custom 11", "arrived 12", "arrived 13", "custom 13"), calls);
        assertEquals(2, got(3999).size());
        assertEquals(2, shadowOf((NotificationManager) c.getSystemService("notification")).size());
        assertEquals(14, got(3795).get(0).getLong("message_id"));
        assertFalse(got(3881).get(0).containsKey("message_id"));
        // Each of the five pushes is acked, and the first ack packet has type 4.
        assertEquals(5, packets().size());
        assertEquals(4, packets().get(0).type);
    }

    @Test
    public void duplicateIsAckedReportedAndNotDeliveredAgain() throws Exception {
        Context c = start(2222, 2233);
        for (int i = 0; i < 2; i++) {
            send(3, push(1, 21, c.getPackageName(), "key", "{\"msg_id\":\"m21\",\"show_type\":4}"));
        }
        // Id 21 reaches the user once but is acked both times, and the repeat is reported with
        // 1709.
        assertEquals(Arrays.asList("arrived 21", "custom 21"), calls);
        assertEquals(2, packets().size());
        assertTrue(statuses().contains("m21:1709"));
    }

    @Test
    public void rejectedMessagesAreReportedNotAcked() throws Exception {
        Context c = start(2222, 2233);
        send(3, push(1, 31, "other.app", "key", "{\"n_only\":1}"));
        send(3, push(1, 32, c.getPackageName(), "bad", "{\"n_only\":1}"));
        send(3, push(1, 33, c.getPackageName(), "key", ""));
        // Another package gives 1706, a wrong key 1703 and empty JSON 1702, in send order; none is
        // acked or delivered.
        assertEquals(Arrays.asList("31:1706", "32:1703", "33:1702"), statuses());
        assertTrue(packets().isEmpty());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void mainEventsReachUserAndAreForwarded() {
        start(3998, 3997, 3996, 3995);
        NotificationMessage m = new NotificationMessage();
        m.messageId = 5;
        // The five codes give four message callbacks in the order received, arrived, clicked,
        // deleted.
        for (int code : new int[]{3303, 3002, 3003, 3004, 3005}) {
            send(code, with("message", m));
        }
        send(3006, with("notification_state", true));
        TagMessage tag = new TagMessage();
        tag.tags = new String[]{"a"};
        send(3013, with("tag", tag));
        send(3018, with("alias", new AliasMessage()));
        send(3023, with("message", new MobileNumberMessage()));
        assertEquals(Arrays.asList("received 5", "arrived 5", "clicked 5", "deleted 5", "status true",
                "tag 0 0 [a]", "alias 0 0 null", "mobile 0 0 null"), calls);
        // Each of 3998 to 3995 is forwarded exactly once.
        for (int code : new int[]{3998, 3997, 3996, 3995}) {
            assertEquals(1, got(code).size());
        }
    }

    @Test
    public void clickOpensOnlyWhatAllowTransferAllows() throws Exception {
        Application c = (Application) start();
        ShadowPackageManager pm = shadowOf(c.getPackageManager());
        ComponentName launcher = new ComponentName(c, "app.Main");
        // A launcher activity is registered so the click has something to open.
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
        NotificationMessage m = new NotificationMessage();
        m.targetAppKey = "other";
        // targetAppKey "other" differs from the key start sets, so no activity starts; with "key"
        // the launcher opens. Both clicks still reach the user, hence two calls.
        send(3003, with("message", m));
        assertNull(shadowOf(c).getNextStartedActivity());
        m.targetAppKey = "key";
        send(3003, with("message", m));
        assertEquals(launcher, shadowOf(c).getNextStartedActivity().getComponent());
        assertEquals(2, calls.size());
    }

    @Test
    public void repliesAndFailuresReachUserOnce() {
        Context c = start(2222);
        Bundle tags = with("sequence", 7);
        tags.putStringArray("tags", new String[]{"a"});
        send(3984, tags);
        // The tag request with sequence 7 goes out as a type 28 packet carrying 7 in longExtra.
        assertEquals(28, packets().get(0).type);
        assertEquals(7, packets().get(0).longExtra);
        for (int i = 0; i < 2; i++) {
            // The same reply sent twice produces one tag call, with code 0.
            send(28, reply(7, CryptoHash.writeString("{\"code\":0,\"op\":\"add\"}")));
        }
        Bundle alias = with("sequence", 8);
        alias.putString("alias", "al");
        send(3981, alias);
        // A null reply for alias 8 reaches the user with code 6002.
        InAppNotifier.sendDelayed(c, "ENGAGELAB-PRIVATES-PUSH", 29, reply(8, null), 0);
        Bundle number = with("sequence", 9);
        number.putString("mobile_number", "123");
        send(3978, number);
        send(26, reply(9, new byte[2]));
        // Mobile 9 gets a success reply and then a null one; only the first reaches the user, with
        // code 0.
        InAppNotifier.sendDelayed(c, "ENGAGELAB-PRIVATES-PUSH", 26, reply(9, null), 0);
        settle();
        assertEquals(Arrays.asList("tag 7 0 [a]", "alias 8 6002 al", "mobile 9 0 123"), calls);
    }
}
