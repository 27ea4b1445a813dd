/*
 * Robolectric tests of the sound module, with a local HTTP server standing in for the download
 * endpoint. setUp connects the bus so the module is registered, sets app key key1 and user id 42,
 * and starts the server, which records each Authorization header and body and answers with the
 * status and reply fields. start sends 3400 with the enable flag and the server's address; play
 * sends 3402 naming files under config c9. Tests check the signed, encrypted request, when nothing
 * is sent, how replies 2001 and 2002 are stored, the five-second retry and which files play.
 */
package push.sound;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.*;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.utils.*;
import config.ConfigUrls;
import crypto.CryptoHash;
import env.AppEnv;
import ipc.InAppNotifier;
import prefs.SoundPrefs;
import storage.FileStorage;
import util.AppUtils;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OthSoundHandlerTest {
    private Context context;
    private HttpServer server;
    /**
     * Thread-safe lists, and volatile status and reply, because the server's handler runs on its
     * own thread.
     */
    private final List<String> auths = new CopyOnWriteArrayList<>();
    private final List<byte[]> bodies = new CopyOnWriteArrayList<>();
    private volatile int status = 200;
    private volatile String reply = "";

    @Before
    public void setUp() throws Exception {
        context = PushTestBus.start();
        // the connect event (2001) registers the sound module as the push role does
        InAppNotifier.sendToMain(context, null, 2001);
        PushTestBus.drain();
        AppEnv.setAppKey("key1");
        DeviceInfo.getPrefs(context).edit().putLong("user_id", 42L).commit();
        // Port 0 binds a free port, which start later reads back from the server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/dl_audio_res", exchange -> {
            auths.add(exchange.getRequestHeaders().getFirst("Authorization"));
            bodies.add(exchange.getRequestBody().readAllBytes());
            byte[] out = reply.getBytes(UTF_8);
            exchange.sendResponseHeaders(status, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Static state is reset so it cannot leak into the next test.
        FileStorage.httpAddresses = null;
        AppEnv.networkConnected = false;
    }

    private void start(boolean enable) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("oth_sound_enable_set", enable);
        bundle.putStringArrayList("get_http_address",
                new ArrayList<>(Collections.singletonList("http://127.0.0.1:" + server.getAddress().getPort())));
        InAppNotifier.sendToMain(context, bundle, 3400);
        PushTestBus.drain();
    }

    private long lastTime() {
        // Time stored under a key derived from the storage key; 0 when never saved.
        return SoundPrefs.getPrefs(context).getLong(SoundPrefs.timeKey(AppUtils.getStorageKey(context)), 0L);
    }

    @Test
    public void requestIsEncryptedAndSignedThenStopsAtTheVersionRead() throws Exception {
        reply = "{\"code\":2000,\"data\":{\"id\":\"c1\",\"version\":\"2\",\"files\":[{\"name\":\"a.mp3\",\"url\":\"http://127.0.0.1:1/a\"}]}}";
        start(true);
        assertEquals(1, bodies.size());
        // Base64 flag 10 is NO_WRAP (2) plus URL_SAFE (8); the decoded header splits on ":" into
        // user id, signature and AES key.
        String[] credentials = new String(Base64.decode(auths.get(0).substring("Basic ".length()), 10)).split(":");
        byte[] body = bodies.get(0);
        assertEquals("42", credentials[0]);
        // The signature covers "42", the digest of the device id and the digest of the body, so
        // any change to the body changes it.
        assertEquals(CryptoHash.sign("42" + CryptoHash.digest(ConfigUrls.deviceId) + CryptoHash.digestBytes(body)),
                credentials[1]);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The third part is the AES key: the body decrypts with AES/ECB/PKCS5Padding to JSON
        // holding uid 42 and appkey key1.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(credentials[2].getBytes(UTF_8), "AES"));
        JSONObject request = new JSONObject(new String(cipher.doFinal(body), UTF_8));
        assertEquals(42, request.getLong("uid"));
        assertEquals("key1", request.getString("appkey"));
        // The version is read from the hidden key that holds the enable flag, so nothing is downloaded.
        assertFalse(new File(context.getFilesDir(), "oth_sound/c1").exists());
        assertEquals(0L, lastTime());
    }

    @Test
    public void disabledOrRecentRequestSendsNothing() {
        start(false);
        // Disabled sends nothing; then a time saved an hour earlier (3,600,000 ms) still counts as
        // recent, so enabling sends nothing either.
        SoundPrefs.saveLastTime(context, AppUtils.getStorageKey(context), System.currentTimeMillis() - 3600_000L);
        start(true);
        assertTrue(bodies.isEmpty());
    }

    @Test
    public void noUpdateAndClosedRepliesAsWritten() {
        reply = "{\"code\":2002}";
        start(true);
        // Code 2002 stores a last time.
        assertTrue(lastTime() > 0);

        // Preferences are cleared so the saved time cannot stop the second request; 2001 for c1
        // blanks the stored "old" config and stores a time.
        SoundPrefs.getPrefs(context).edit().clear().commit();
        reply = "{\"code\":2001,\"data\":{\"id\":\"c1\"}}";
        SoundPrefs.saveConfig(context, "c1", "old");
        start(true);
        assertEquals(2, bodies.size());
        assertEquals("", SoundPrefs.getConfig(context, "c1"));
        assertTrue(lastTime() > 0);
    }

    @Test
    public void failureIsRetriedFiveSecondsLaterWhileConnected() {
        status = 500;
        AppEnv.networkConnected = true;
        start(true);
        // one address, three rounds
        assertEquals(3, bodies.size());
        // Advancing the worker looper by 5 s runs the delayed 3400, which logs
        // handleDelayMessage:3400.
        shadowOf(PushTestBus.worker()).idleFor(Duration.ofSeconds(5));
        assertTrue(ShadowLog.getLogsForTag("OTHSound").stream().anyMatch(l -> l.msg.equals("handleDelayMessage:3400")));
        // the retry carries no bundle and asks the stored addresses again
        assertEquals(6, bodies.size());
    }

    @Test
    public void playsOnlyFilesInsideTheConfigFolder() throws Exception {
        SoundPrefs.getPrefs(context).edit().putBoolean("", true).commit();
        SoundPrefs.saveConfig(context, "c9",
                "{\"code\":2000,\"data\":{\"id\":\"c9\",\"version\":\"1\",\"files\":[{\"name\":\"a.mp3\",\"url\":\"u\"}]}}");
        File dir = new File(context.getFilesDir(), "oth_sound/c9");
        assertTrue(dir.mkdirs());
        // Three empty files, two in c9 and x.mp3 in the parent folder; MediaInfo(100, 0) registers
        // each with a 100 ms duration and no preparation delay.
        for (File file : new File[]{new File(dir, "a.mp3"), new File(dir, "b.mp3"), new File(dir.getParentFile(), "x.mp3")}) {
            new FileOutputStream(file).close();
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        play("[\"a.mp3\",\"b.mp3\"]");
        // Only one player is created for the two names, playing a.mp3, and it reaches STARTED.
        assertEquals(1, players.size());
        assertEquals(DataSource.toDataSource(new File(dir, "a.mp3").getAbsolutePath()), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        players.clear();
        play("[\"../x.mp3\"]");
        // "../x.mp3" points outside c9, and no player is created.
        assertTrue(players.isEmpty());
    }

    private void play(String files) {
        Bundle bundle = new Bundle();
        // The message carries code 1, id c9 and the given file names as a JSON array.
        bundle.putString("message", "{\"oth_sound\":{\"code\":1,\"id\":\"c9\",\"files\":" + files + "}}");
        InAppNotifier.sendToMain(context, bundle, 3402);
        PushTestBus.drain();
    }
}
