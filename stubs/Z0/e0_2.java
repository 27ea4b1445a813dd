/*
 * Stand-in for androidx.transition's Transition (shrunk name Z0.e0_2).
 */
package Z0;

public class e0_2 {
}
