/*
 * Feeds numbered events into the common handler through Probe's statically imported helpers,
 * passing event codes and optional bundles. It then checks monitor reports, static fields in
 * AppEnv, log cache settings, crash and envelope handling, and a remote config fetch. It also
 * checks the preferences these paths write.
 */
package handler;

import static handler.Probe.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.net.*;
import android.os.*;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

import org.json.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import config.RemoteConfigManager;
import crash.CrashHandler;
import env.AppEnv;
import ipc.InAppNotifier;
import lifecycle.LifecycleBusiness;
import logging.LogCacheConfig;
import monitor.MonitorConfig;
import sdk.monitor.CrashCountStore;
import timing.TcpTimingStore;

@RunWith(RobolectricTestRunner.class)
public class CommonRoleTest {

    /**
     * Flattens the data arrays of all reports into their type strings, in order, and requires
     * every report to carry an itime field.
     */
    private static List<String> eventTypes(List<JSONObject> reports) throws Exception {
        List<String> types = new ArrayList<>();
        for (JSONObject report : reports) {
            assertTrue(report.has("itime"));
            JSONArray data = report.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                types.add(data.getJSONObject(i).getString("type"));
            }
        }
        return types;
    }

    @Test
    public void startupCountsColdStartOnceAndReportsTheDay() throws Exception {
        Context c = start(2233);
        io.sentry.config.a_2.d = false;
        SharedPreferences counts = CrashCountStore.getPreferences(c);
        // Two stored crashes before startup put a crash event into the day's report.
        counts.edit().putInt("crash_count", 2).commit();
        send(1000, null);
        List<String> types = eventTypes(reports("sdk_monitor", 2));
        assertTrue(types.contains("EX_CRASH") && types.contains("COLD_BOOT_APP") && !types.contains("EX_ANR"));
        assertEquals(TcpTimingStore.currentDay(), counts.getString("last_report_day", ""));
        // Sending the report resets the crash counter to 0.
        assertEquals(0, counts.getInt("crash_count", -1));
        send(1000, null);
        io.sentry.config.a_2.d = false;
        MonitorConfig.getPreferences(c).edit().putBoolean("crash_count_enable", false).commit();
        send(1000, null);
        assertEquals(0, counts.getInt("cold_start_count", -1));
        assertEquals(2, reports("sdk_monitor", 0).size());
    }

    @Test
    public void startupReportsEarlierTcpTimingsAndDeletesTheirFiles() throws Exception {
        Context c = start(2233);
        io.sentry.config.a_2.d = true;
        MonitorConfig.getPreferences(c).edit().putBoolean("init_time_monitor_enable", true).commit();
        File dir = TcpTimingStore.getDirectory(c);
        // A file named for an earlier day is reported and then deleted, while today's file is left
        // in place.
        File old = new File(dir, "20000101.json");
        File today = new File(dir, TcpTimingStore.currentDay() + ".json");
        Files.write(old.toPath(), "{\"dns\":[10,30],\"login\":[5]}".getBytes());
        Files.write(today.toPath(), "{\"dns\":[1]}".getBytes());
        send(1000, null);
        List<JSONObject> reports = reports("sdk_monitor", 1);
        assertEquals("[TCP_DNS_TIME, TCP_LOGIN_TIME, TCP_TOTAL_TIME]", eventTypes(reports).toString());
        // The total average is the sum of the per-step averages from the old file: dns (10+30)/2 =
        // 20 plus login 5 gives 25, so today's dns value is not included.
        assertEquals(25, reports.get(0).getJSONArray("data").getJSONObject(2).getJSONObject("content").getLong("avg"));
        assertFalse(old.exists());
        assertTrue(today.exists());
    }

    /**
     * Wraps a connected NetworkInfo of the given type and subtype under the networkInfo key.
     */
    private static Bundle network(int type, int subtype) {
        return with("networkInfo", ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype,
                true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void networkChangesBecomeStateEvents() {
        start(1003, 1004);
        send(1007, with("state", false));
        send(1007, network(ConnectivityManager.TYPE_WIFI, 0));
        assertEquals("wifi", got(1003).get(0).getString("name"));
        // Subtype 13 is TelephonyManager's LTE, which gives the name 4g and the radio lte.
        send(1007, network(ConnectivityManager.TYPE_MOBILE, 13));
        assertEquals(2, got(1004).size());
        assertEquals("4g", got(1003).get(1).getString("name"));
        assertEquals("lte", AppEnv.networkRadio);
        send(1007, network(ConnectivityManager.TYPE_MOBILE, 0));
        // Mobile with the unknown subtype 0 gives type 0.
        assertEquals(0, got(1003).get(2).getInt("type"));
        send(1007, with("state", true));
        // A state of true with no networkInfo gives the name unknown.
        assertEquals("unknown", got(1003).get(3).getString("name"));
    }

    @Test
    public void foregroundIsCountedByActivities() {
        start(1005, 1006);
        // The activity count lives on a singleton, so it is reset here to keep earlier tests from
        // leaking into this one.
        LifecycleBusiness.getInstance().activityCount = 0;
        for (boolean state : new boolean[]{true, true, false, false}) {
            send(1008, with("state", state));
        }
        // Two starts then two stops: only the first start and the last stop cross between 0 and 1,
        // so each code is recorded once.
        assertEquals(1, got(1005).size());
        assertEquals(1, got(1006).size());
        assertFalse(AppEnv.isForeground);
    }

    @Test
    public void logConfigActivityAndRemoteCopies() {
        Context c = start();
        Bundle config = with("key_enable", true);
        config.putLong("key_capacity", 5);
        send(1019, config);
        // A bundle carrying only enable_all keeps the earlier enabled flag and capacity.
        send(1019, with("key_enable_all", true));
        LogCacheConfig log = LogCacheConfig.getInstance();
        // The capacity of 5 is stored as 5 × 1024 × 1024 = 5242880 bytes.
        assertEquals(5242880, log.maxTotalSize);
        assertTrue(log.enabled && log.enableAll);
        // The capacity is also saved in shared preferences.
        assertEquals(5242880, c.getSharedPreferences("com.engagelab.privates.common.prefs.log_cache", 0)
                .getLong("max_total_size", 0));
        send(1013, with("activity", "Main"));
        assertEquals("Main", AppEnv.currentActivity);
        Bundle net = with("state", true);
        net.putString("radio", "nr");
        send(1997, net);
        // Without networkInfo the name is unknown, while the radio is taken from the bundle as is.
        assertEquals("unknown", AppEnv.networkName);
        assertEquals("nr", AppEnv.networkRadio);
        send(1995, with("state", true));
        assertTrue(AppEnv.isForeground);
    }

    @Test
    public void envelopeDeleteCrashReportAndFailedStartup() throws Exception {
        Context c = start(2233);
        File envelope = new File(c.getFilesDir(), "envelope");
        Files.write(envelope.toPath(), new byte[1]);
        send(1989, with("sentry_envelope_file", envelope.getPath()));
        // A directory path is left alone; only the envelope file gets deleted.
        send(1989, with("sentry_envelope_file", c.getFilesDir().getPath()));
        assertFalse(envelope.exists());
        assertTrue(c.getFilesDir().exists());
        CrashHandler.INSTANCE.save(c, new IllegalStateException("boom"));
        send(1990, null);
        // The crash report is not sent right away; it goes out once the main looper has advanced
        // ten seconds.
        assertTrue(reports("crash_log", 0).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(reports("crash_log", 1).get(0).getString("log").contains("boom"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"crash_count_enable\":false}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Points the config fetch at the local server. It is reset in finally so later tests do
        // not inherit it.
        RemoteConfigManager.configUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
        try {
            InAppNotifier.sendDelayed(c, "ENGAGELAB-PRIVATES-COMMON", 1000, null, 0);
            SharedPreferences monitor = MonitorConfig.getPreferences(c);
            // The fetch runs off the test thread, so the test polls up to 100 × 50 ms = 5 s for
            // the key to appear.
            for (int wait = 0; wait < 100 && !monitor.contains("crash_count_enable"); wait++) {
                Thread.sleep(50);
            }
            assertFalse(monitor.getBoolean("crash_count_enable", true));
        } finally {
            RemoteConfigManager.configUrl = null;
            server.stop(0);
        }
    }
}
