/*
 * Publishes component events; a component that declares published events may resolve it.
 */
package app.events;

public interface EventPublisher {
}
