/*
 * Stand-in for androidx.core's Pools.Pool (shrunk name u0.c_2): a releases an instance into the
 * pool (false when full), b acquires one (null when empty).
 */
package u0;

public interface c_2 {
    boolean a(Object instance);

    Object b();
}
