package maps

/**
 * Pending requests by key.
 */
class KeyedMap : HashMap<String, Any?>()
