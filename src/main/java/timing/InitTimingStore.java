/*
 * SDK init timings kept in memory, by stage name.
 */
package timing;

import java.util.concurrent.ConcurrentHashMap;

public final class InitTimingStore {
    public static final ConcurrentHashMap cache = new ConcurrentHashMap();

    private InitTimingStore() {
    }
}
