/*
 * A component's dependency: injection 0 direct, 1 provider, 2 deferred; type 2 asks for the set of
 * all instances of target.
 */
package app.di;

public final class Dependency {
    public final Qualified target;
    public final int type;
    public final int injection;

    public Dependency(Qualified target, int type, int injection) {
        this.target = target;
        this.type = type;
        this.injection = injection;
    }
}
