/*
 * Supplies an instance on demand.
 */
package app.inject;

public interface Provider {
    Object get();
}
