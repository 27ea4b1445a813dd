/*
 * Stand-in for androidx.transition's TransitionListener (shrunk name Z0.c0_2): g start, b end,
 * a cancel, c pause, e resume.
 */
package Z0;

public interface c0_2 {
    void g(e0_2 transition);

    void b(e0_2 transition);

    void a(e0_2 transition);

    void c();

    void e();
}
