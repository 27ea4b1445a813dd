/*
 * Container handed to a component factory: resolves through delegate only the types the component
 * declared, each in the way it declared it, and refuses any other.
 */
package animation.model;

import app.di.ComponentRuntime;
import app.di.Qualified;
import app.inject.Provider;

import java.util.Set;

public final class RestrictedContainer {
    public Set directTypes;
    public Set providerTypes;
    public Set directSetTypes;
    public Set providerSetTypes;
    public ComponentRuntime delegate;

    public Object get(Class<?> type) {
        return delegate.get(allowed(directTypes, type));
    }

    public Provider getProvider(Class<?> type) {
        Qualified target = allowed(providerTypes, type);
        return () -> delegate.get(target);
    }

    public Set<Object> getAll(Class<?> type) {
        return delegate.getAll(allowed(directSetTypes, type));
    }

    public Provider getAllProvider(Class<?> type) {
        Qualified target = allowed(providerSetTypes, type);
        return () -> delegate.getAll(target);
    }

    private static Qualified allowed(Set types, Class<?> type) {
        Qualified target = Qualified.of(type);
        if (!types.contains(target)) {
            throw new IllegalArgumentException("Attempting to request an undeclared dependency " + target + ".");
        }
        return target;
    }
}
