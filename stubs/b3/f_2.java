/*
 * Stand-in for datatransport's SQLiteEventStore.Function (shrunk name b3.f_2), given a database.
 */
package b3;

public interface f_2 {
    Object apply_2(Object input);
}
