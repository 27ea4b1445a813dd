/*
 * Mutable key to value map that an edit block fills.
 */
package event;

import java.util.HashMap;
import java.util.Map;

public final class EventScope {
    public final Map<EventSource, Object> values = new HashMap<>();

    public void set(EventSource key, Object value) {
        values.put(key, value);
    }
}
