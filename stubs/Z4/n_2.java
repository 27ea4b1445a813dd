/*
 * Stand-in for Gson's ObjectConstructor (shrunk name Z4.n_2): makes a fresh instance.
 */
package Z4;

public interface n_2 {
    Object y();
}
