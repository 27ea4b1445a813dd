/*
 * Stand-in for Firebase's Qualified (shrunk name D4.u_2): a type with an optional qualifier
 * annotation; equal when both match.
 */
package D4;

import java.lang.annotation.Annotation;

public final class u_2<T> {
    public final Class<? extends Annotation> qualifier;
    public final Class<T> type;

    public u_2(Class<? extends Annotation> qualifier, Class<T> type) {
        this.qualifier = qualifier;
        this.type = type;
    }

    public static <T> u_2<T> a(Class<T> type) {
        return new u_2<>(Unqualified.class, type);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof u_2)) {
            return false;
        }
        u_2<?> that = (u_2<?>) other;
        return qualifier.equals(that.qualifier) && type.equals(that.type);
    }

    @Override
    public int hashCode() {
        return qualifier.hashCode() * 1000003 ^ type.hashCode();
    }

    @Override
    public String toString() {
        return qualifier == Unqualified.class ? type.getName() : "@" + qualifier.getName() + " " + type.getName();
    }

    private @interface Unqualified {
    }
}
