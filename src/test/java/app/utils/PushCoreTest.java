/*
 * Tests PushCore's static push handlers and helper methods against PushTestBus, from which the
 * last event sent for a code can be read. Login, register and control handling post their events,
 * so each such check idles the main looper first. The remaining tests cover config setup, suffix
 * lookup, stack snapshot encoding, signature lookup, camcorder profiles and component wrapping.
 */
package app.utils;

import android.app.*;
import android.content.Context;
import android.media.CamcorderProfile;
import android.os.Bundle;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

import D4.b_2;
import config.*;
import io.sentry.android.core.anr.f_2;
import protocol.ProtocolPacket;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PushCoreTest {
    private Context context;

    @Before
    public void setUp() {
        context = PushTestBus.start();
    }

    @Test
    public void loginAndRegisterStatesCarryPrefsValues() {
        // Login is reported before any prefs are written; its event carries code -1 and zero
        // fields.
        PushCore.reportLoginInfo(context);
        DeviceInfo.getPrefs(context).edit().putInt("register_code", 0).putLong("user_id", 9L)
                .putString("registration_id", "r1").putString("pwd", "p").commit();
        PushCore.reportRegisterInfo(context);
        ShadowLooper.idleMainLooper();
        Bundle login = PushTestBus.last(2102), register = PushTestBus.last(2101);
        assertEquals("-1 0 0", login.getInt("code") + " " + login.getInt("seed_id") + " " + login.getLong("server_time"));
        assertEquals("0 9 r1 p", register.getInt("code") + " " + register.getLong("user_id") + " "
                + register.getString("registration_id") + " " + register.getString("pwd"));
    }

    @Test
    public void firstBuilderWinsWithDefaultCacheDirAndTracksActivities() {
        // The config singleton is cleared first; with no instance and no builder, initConfig
        // returns null.
        AppConfig.instance = null;
        assertNull(PushCore.initConfig(null));
        Application app = RuntimeEnvironment.getApplication();
        AppConfigBuilder first = new AppConfigBuilder(app);
        first.mode = 3;
        AppConfig config = PushCore.initConfig(first);
        AppConfigBuilder second = new AppConfigBuilder(app);
        second.cacheDir = "/x";
        // Only the first builder counts: the second, with its own cacheDir, gets the existing
        // config back.
        assertSame(config, PushCore.initConfig(second));
        assertEquals(3, config.mode);
        // With no cacheDir set, the external app cache path is used.
        assertEquals("/storage/emulated/0/Android/data/" + app.getPackageName() + "/cache", config.cacheDir);
        Robolectric.buildActivity(Activity.class).setup();
        // Resuming an activity records its class name and RESUMED state on the config.
        assertEquals(Activity.class.getName(), config.label);
        assertEquals(ActivityTracker.RESUMED, config.state);
        // Cleared again so the singleton does not leak into other tests.
        AppConfig.instance = null;
    }

    private static Bundle ctrl(long id, String json) {
        byte[] data = json.getBytes(UTF_8);
        ProtocolPacket packet = new ProtocolPacket();
        // Body layout: 8-byte id, 2-byte JSON length, then the UTF-8 JSON, so 10 plus the text
        // length in total.
        packet.body = ByteBuffer.allocate(10 + data.length).putLong(id).putShort((short) data.length).put(data).array();
        Bundle bundle = new Bundle();
        bundle.putParcelable("protocol", packet);
        return bundle;
    }

    @Test
    public void ctrlIsAckedBeforeParsingThenForwarded() {
        PushCore.handleCtrl(context, ctrl(77L, "{\"cmd\":1234,\"content\":{\"ids\":\"5\"}}"));
        ShadowLooper.idleMainLooper();
        ProtocolPacket ack = PushTestBus.last(2222).getParcelable("protocol");
        // The ack echoes packet id 77 in both longExtra and its 10-byte body, where it sits at
        // offset 2.
        assertEquals("25 1 77", ack.type + " " + ack.action + " " + ack.longExtra);
        assertArrayEquals(ByteBuffer.allocate(10).putLong(2, 77L).array(), ack.body);
        // The content object is forwarded as a string under the code given by cmd, and event 2235
        // reports that cmd.
        assertEquals("{\"ids\":\"5\"}", PushTestBus.last(1234).getString("protocol"));
        assertEquals(1234, PushTestBus.last(2235).getInt("cmd"));

        PushTestBus.events.clear();
        PushCore.handleCtrl(context, ctrl(78L, "{broken"));
        ShadowLooper.idleMainLooper();
        // Unparseable JSON is still acked, but nothing is forwarded.
        assertEquals(78L, ((ProtocolPacket) PushTestBus.last(2222).getParcelable("protocol")).longExtra);
        assertNull(PushTestBus.last(2235));
    }

    private static byte[][] labels(String... labels) {
        byte[][] bytes = new byte[labels.length][];
        for (int i = 0; i < labels.length; i++) {
            bytes[i] = labels[i].getBytes(UTF_8);
        }
        return bytes;
    }

    @Test
    public void findSuffixBinarySearchesTheSortedList() {
        byte[] list = "ac\nco\nco.uk\nuk\nzz\n".getBytes(UTF_8);
        // With start 0 both labels join as "co.uk"; with start 1 "bbc" is skipped and only "uk" is
        // looked up.
        assertEquals("co.uk", PushCore.findSuffix(list, labels("co", "uk"), 0));
        assertEquals("uk", PushCore.findSuffix(list, labels("bbc", "uk"), 1));
        assertEquals("ac", PushCore.findSuffix(list, labels("ac"), 0));
        // A label absent from the newline-separated sorted list gives null.
        assertNull(PushCore.findSuffix(list, labels("com"), 0));
    }

    @Test
    public void stackSnapshotRoundTripsAndBadInputGivesNull() throws Exception {
        PushCore core = new PushCore();
        StackTraceElement[] stack = {new StackTraceElement("a.B", "run", "B.java", 12),
                new StackTraceElement("c.D", "go", null, -2)};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        core.e(new f_2(99L, stack), out);
        byte[] bytes = out.toByteArray();
        f_2 back = (f_2) core.m(bytes);
        assertEquals(99L, back.timestampMs);
        assertArrayEquals(stack, back.stack);

        byte[] wrongVersion = bytes.clone();
        wrongVersion[1] = 2;
        byte[] badCount = bytes.clone();
        badCount[10] = (byte) 0x80;
        assertNull(core.m(wrongVersion));
        assertNull(core.m(badCount));
        // A changed byte 1, a high bit set at byte 10, or a body cut short by three bytes each
        // read back as null.
        assertNull(core.m(Arrays.copyOf(bytes, bytes.length - 3)));
    }

    @Test
    public void signatureComesFromTheNamedProvider() throws Exception {
        PushCore core = new PushCore();
        // A null provider falls back to the default lookup; a given provider is used as is.
        assertEquals("SHA256withRSA", ((Signature) core.getInstance("SHA256withRSA", null)).getAlgorithm());
        Provider provider = Signature.getInstance("SHA256withECDSA").getProvider();
        assertSame(provider, ((Signature) core.getInstance("SHA256withECDSA", provider)).getProvider());
        assertThrows(NoSuchAlgorithmException.class, () -> core.getInstance("NoSuchSignature", null));
    }

    @Test
    public void camcorderHelpersAndMapFactories() {
        CamcorderProfile profile = ShadowCamcorderProfile.createProfile(1, CamcorderProfile.QUALITY_HIGH, 2, 2, 1000, 30,
                640, 480, 3, 96, 44100, 2);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, profile);
        PushCore core = new PushCore();
        assertTrue(core.d(0, CamcorderProfile.QUALITY_HIGH));
        assertFalse(core.d(1, CamcorderProfile.QUALITY_HIGH));
        assertEquals(640, core.c(0, CamcorderProfile.QUALITY_HIGH).videoFrameWidth);
        // PushCore builds a concurrent map, PushUtils a sorted one.
        assertTrue(core.construct() instanceof ConcurrentHashMap);
        assertTrue(new PushUtils().construct() instanceof TreeMap);
    }

    @Test
    public void namedComponentsGetATracedFactory() {
        A1.d_2 container = new A1.d_2() {
            public <T> T d(D4.u_2<T> qualified) { return null; }
            public <T> Set<T> b(D4.u_2<T> qualified) { return null; }
        };
        D4.e_2 factory = given -> given == container ? "made" : null;
        b_2<String> named = new b_2<>("fire-x", null, null, 0, 0, factory, null);
        b_2<String> unnamed = new b_2<>(null, null, null, 0, 0, factory, null);
        List<b_2<?>> wrapped = new PushCore().wrapComponents(() -> Arrays.<b_2<?>>asList(named, unnamed));
        // The unnamed component comes back as the same object, untouched.
        assertSame(unnamed, wrapped.get(1));
        assertEquals("fire-x", wrapped.get(0).a);
        assertNotSame(factory, wrapped.get(0).f);
        // The named copy gets a different factory that still yields the original factory's result
        // for the same container.
        assertEquals("made", wrapped.get(0).f.d(container));
    }
}
