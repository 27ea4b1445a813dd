/*
 * Stand-in for Firebase's Component (shrunk name D4.b_2): a: name, b: provided types,
 * c: dependencies, d: instantiation, e: type, f: factory, g: published events.
 */
package D4;

public final class b_2<T> {
    public final String a;
    public final Object b;
    public final Object c;
    public final int d;
    public final int e;
    public final e_2 f;
    public final Object g;

    public b_2(String a, Object b, Object c, int d, int e, e_2 f, Object g) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }
}
