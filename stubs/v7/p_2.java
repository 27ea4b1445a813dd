/*
 * Stand-in for a shrunk Kotlin stdlib helper (v7.p_2): f is listOf(*elements).
 */
package v7;

import java.util.Arrays;
import java.util.List;

public final class p_2 {
    public static List<Object> f(Object[] elements) {
        return Arrays.asList(elements);
    }
}
