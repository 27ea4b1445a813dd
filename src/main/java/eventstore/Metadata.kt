package eventstore

/**
 * One event_metadata row of an event.
 */
data class Metadata(val name: String, val value: String)
