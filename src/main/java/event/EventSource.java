/*
 * Typed key of an EventScope value, compared by identity.
 */
package event;

public final class EventSource {
}
