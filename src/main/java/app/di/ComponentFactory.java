/*
 * Builds a component's instance from a container limited to its declared dependencies.
 */
package app.di;

import animation.model.RestrictedContainer;

public interface ComponentFactory {
    Object create(RestrictedContainer container);
}
