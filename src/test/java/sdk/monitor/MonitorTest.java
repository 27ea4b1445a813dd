/*
 * Checks that CrashCountStore caches preferences per app key: repeat lookups give one object, and
 * after setAppKey the lookup differs from the entry under the fixed key string.
 */
package sdk.monitor;

import static org.junit.Assert.*;

import android.content.Context;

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
        // An exact size of 2 holds only if this static cache held nothing before the test.
        assertEquals(2, CrashCountStore.cache.size());
    }
}
