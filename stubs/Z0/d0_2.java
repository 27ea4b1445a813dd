/*
 * Stand-in for androidx.transition's TransitionNotification (shrunk name Z0.d0_2): tells one
 * listener about a transition.
 */
package Z0;

public interface d0_2 {
    void a(c0_2 listener, e0_2 transition, boolean isReverse);
}
