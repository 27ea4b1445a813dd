/*
 * Container of an app instance's components: builds each one once, on first request or when all
 * are initialized, through a type 1 ProviderFactory.
 */
package app.di;

import app.components.ProviderFactory;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ComponentRuntime {
    private final List<Component> components;
    private final Map<Component, Object> built = new HashMap<>();

    public ComponentRuntime(List<Component> components) {
        this.components = components;
    }

    public Object get(Class<?> type) {
        return get(Qualified.of(type));
    }

    // The first component providing the type, or null when none does.
    public synchronized Object get(Qualified type) {
        for (Component component : components) {
            if (component.providedTypes.contains(type)) {
                return instance(component);
            }
        }
        return null;
    }

    public synchronized Set<Object> getAll(Qualified type) {
        Set<Object> all = new LinkedHashSet<>();
        for (Component component : components) {
            if (component.providedTypes.contains(type)) {
                all.add(instance(component));
            }
        }
        return all;
    }

    public synchronized void initializeAll() {
        for (Component component : components) {
            instance(component);
        }
    }

    private Object instance(Component component) {
        if (!built.containsKey(component)) {
            built.put(component, new ProviderFactory(1, this, component).get());
        }
        return built.get(component);
    }
}
