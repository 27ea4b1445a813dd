/*
 * Stand-in for an androidx camera helper interface (shrunk name v.e_2); the project calls none of
 * its members through it.
 */
package v;

public interface e_2 {
}
