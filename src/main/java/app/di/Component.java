/*
 * A component: the types it provides, its dependencies, the event types it publishes and the
 * factory that builds it.
 */
package app.di;

import java.util.Set;

public final class Component {
    public final Set<Qualified> providedTypes;
    public final Set<Dependency> dependencies;
    public final Set<Class<?>> publishedEvents;
    public final ComponentFactory factory;

    public Component(Set<Qualified> providedTypes, Set<Dependency> dependencies, Set<Class<?>> publishedEvents,
            ComponentFactory factory) {
        this.providedTypes = providedTypes;
        this.dependencies = dependencies;
        this.publishedEvents = publishedEvents;
        this.factory = factory;
    }
}
