/*
 * Holds the backend name, priority and optional extras that events are stored under, built through
 * Builder. The builder sets name with setName and priority and extras directly. build checks name
 * first, then priority, and throws IllegalStateException for the first one missing, while extras
 * may stay null.
 */
package transport

import priorities.Priority

/**
 * TransportContext role: the backend [name], the [priority] and optional [extras] events are
 * stored under.
 */
class TransportTarget(val name: String, val priority: Priority, val extras: ByteArray?) {

    class Builder {
        private var name: String? = null
        var priority: Priority? = null
        var extras: ByteArray? = null

        fun setName(name: String) = apply { this.name = name }

        fun build() = TransportTarget(
            name ?: throw IllegalStateException("Missing required properties: backendName"),
            priority ?: throw IllegalStateException("Missing required properties: priority"),
            extras,
        )
    }

    companion object {
        fun builder() = Builder()
    }
}
