/*
 * Stand-in for Firebase's ComponentContainer (shrunk name A1.d_2): resolves the instances of
 * qualified types that a component factory asks for.
 */
package A1;

import java.util.Set;

import D4.u_2;

public interface d_2 {
    <T> T d(u_2<T> qualified);

    <T> Set<T> b(u_2<T> qualified);

    default <T> T get(Class<T> type) {
        return d(u_2.a(type));
    }
}
