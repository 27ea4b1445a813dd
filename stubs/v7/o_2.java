/*
 * Stand-in for a shrunk Kotlin stdlib helper (v7.o_2): b is listOf(element).
 */
package v7;

import java.util.Collections;
import java.util.List;

public final class o_2 {
    public static <T> List<T> b(T element) {
        return Collections.singletonList(element);
    }
}
