/*
 * Checks that StartupTime equality, hash and text all follow its three long values.
 */
package app.components;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartupTimeTest {

    @Test
    public void equalityHashAndText() {
        StartupTime time = new StartupTime(0x100000002L, 5L, 6L);
        assertEquals(time, new StartupTime(0x100000002L, 5L, 6L));
        assertNotEquals(time, new StartupTime(0x100000002L, 5L, 7L));
        assertNotEquals(time, "StartupTime");
        // 3 is Long.hashCode(0x100000002L), the high half 1 XOR the low half 2; 5 and 6 fold to
        // themselves.
        assertEquals(((3 ^ 1000003) * 1000003 ^ 5) * 1000003 ^ 6, time.hashCode());
        assertEquals("StartupTime{epochMillis=4294967298, elapsedRealtime=5, uptimeMillis=6}", time.toString());
    }
}
