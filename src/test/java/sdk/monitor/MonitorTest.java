package sdk.monitor;

import static org.junit.Assert.*;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import env.AppEnv;
import handler.Probe;

@RunWith(RobolectricTestRunner.class)
public class MonitorTest {

    @Test
    public void crashCountPreferencesAreMemoisedPerIdentifier() {
        Context c = Probe.start();
        assertSame(CrashCountStore.getPreferences(c), CrashCountStore.getPreferences(c));
        AppEnv.setAppKey("other");
        assertNotSame(CrashCountStore.getPreferences(c), CrashCountStore.cache.get(
                "com.engagelab.privates.common.prefs.crash_count.key"));
        assertEquals(2, CrashCountStore.cache.size());
    }

    @Test
    public void reportersSendOnlyWhatTheyCountAndStampMissingTimes() throws Exception {
        Context c = Probe.start(2233);
        new CrashAnrReporter(0, 5, 0, 5, c).run();
        new CrashAnrReporter(0, 5, 3, 0, c).run();
        long before = System.currentTimeMillis();
        new ColdBootReporter(0, 0, c).run();
        List<JSONObject> reports = Probe.reports("sdk_monitor", 2);
        assertEquals(2, reports.size());
        JSONObject anr = reports.get(0).getJSONArray("data").getJSONObject(0);
        assertEquals("EX_ANR", anr.getString("type"));
        assertEquals(3, anr.getJSONObject("content").getInt("count"));
        JSONObject boot = reports.get(1).getJSONArray("data").getJSONObject(0);
        assertTrue(boot.getLong("time") >= before);
        assertEquals(0, boot.getJSONObject("content").getInt("count"));
    }
}
