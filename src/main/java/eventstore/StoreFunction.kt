package eventstore

/**
 * SQLiteEventStore.Function role: work given the open database.
 */
interface StoreFunction {
    fun transform(o: Any?): Any?
}
