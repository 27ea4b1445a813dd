package eventstore

import transport.TransportTarget

/**
 * An event as stored: its row [id] and the [target] it was logged for.
 */
class PersistedEvent(val id: Long, val target: TransportTarget, val event: Event)
