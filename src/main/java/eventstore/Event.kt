/*
 * toBuilder copies the metadata into a new HashMap, so a Builder's additions never change the
 * Event it came from.
 */
package eventstore

/**
 * A logged event: its [payload] and metadata.
 */
class Event(val payload: String, val metadata: Map<String, String>) {

    fun toBuilder() = Builder(payload, HashMap(metadata))

    class Builder(private val payload: String, private val metadata: MutableMap<String, String>) {
        fun addMetadata(name: String, value: String) = apply { metadata[name] = value }

        fun build() = Event(payload, metadata)
    }
}
