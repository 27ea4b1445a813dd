/*
 * Stand-in for Sentry's Baggage: f: still mutable, c: third-party header, d: set a value.
 */
package io.sentry;

import java.util.LinkedHashMap;
import java.util.Map;

public class Baggage {
    public final Map<String, String> keyValues = new LinkedHashMap<>();
    public boolean f = true;
    public String c;

    public void d(String key, String value) {
        if (f) {
            keyValues.put(key, value);
        }
    }
}
