/*
 * Keeps logged events in SQLite. Each event row points to a transport_contexts row, which is keyed
 * by backend name, priority ordinal and Base64 extras. loadEvents first resolves the target to its
 * context id through contextId, then reads that context's events in id order. recordDroppedEvent
 * keeps one running count per log source and reason. It updates the row if one exists and inserts
 * it otherwise.
 */
package eventstore

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Base64
import reasons.DropReason
import transport.TransportTarget

/**
 * SQLiteEventStore role: events stored per transport context, their metadata and dropped counts.
 * A null [name] keeps the database in memory.
 */
class EventStore(context: Context?, name: String?, val config: Config) :
    SQLiteOpenHelper(context, name, null, 1) {

    class Config(val loadBatchSize: Int)

    override fun onCreate(db: SQLiteDatabase) {
        /**
         * The links between tables are plain integer columns with no foreign keys. The primary key
         * of log_event_dropped allows only one count row per (log_source, reason).
         */
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, extras TEXT)")
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, payload TEXT NOT NULL)")
        db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL, name TEXT NOT NULL, value TEXT NOT NULL)")
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL, events_dropped_count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))")
    }

    /**
     * The version passed to the helper is fixed at 1, so there is no older schema to migrate.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun database(): SQLiteDatabase = writableDatabase

    /** Up to [limit] events of [target], oldest first, without their metadata. */
    fun loadEvents(db: SQLiteDatabase, target: TransportTarget, limit: Int): MutableList<PersistedEvent> {
        val events = ArrayList<PersistedEvent>()
        // When no context row matches the target, the list comes back empty and the events table
        // is not queried.
        val contextId = contextId(db, target) ?: return events
        // Rows are sorted by _id ascending and capped at limit. For example, ids 5, 9, 12 and 20
        // with limit 3 give 5, 9 and 12.
        db.query("events", arrayOf("_id", "payload"), "context_id = ?", arrayOf(contextId.toString()),
            null, null, "_id", limit.toString()).use { cursor ->
            while (cursor.moveToNext()) {
                // Metadata is stored in event_metadata and is not read here, so each event gets an
                // empty map.
                events.add(PersistedEvent(cursor.getLong(0), target, Event(cursor.getString(1), emptyMap())))
            }
        }
        return events
    }

    /** Adds [count] to the dropped events of [logSource] for [reason]. */
    fun recordDroppedEvent(count: Long, reason: DropReason, logSource: String) {
        val db = database()
        db.compileStatement("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?").use {
            it.bindLong(1, count)
            it.bindString(2, logSource)
            it.bindLong(3, reason.code.toLong())
            // Any row changed means the pair already had a count, so the method returns. Otherwise
            // it falls through to insert. For example, a first drop of 3 inserts 3, and a later
            // drop of 2 updates the count to 5.
            if (it.executeUpdateDelete() > 0) return
        }
        db.insert("log_event_dropped", null, ContentValues().apply {
            put("log_source", logSource)
            put("reason", reason.code)
            put("events_dropped_count", count)
        })
    }

    private fun contextId(db: SQLiteDatabase, target: TransportTarget): Long? {
        // The extras are encoded with Base64 flags 0, so a match needs the stored extras text
        // encoded the same way.
        val extras = target.extras?.let { Base64.encodeToString(it, 0) }
        // In SQL, "= ?" never matches NULL, so a target without extras needs the IS NULL form.
        val selection = "backend_name = ? AND priority = ? AND " + if (extras == null) "extras IS NULL" else "extras = ?"
        // listOfNotNull drops the missing extras, so the argument count matches the placeholders:
        // two with IS NULL, three otherwise.
        val args = listOfNotNull(target.name, target.priority.ordinal.toString(), extras).toTypedArray()
        // If several rows match, the first one returned gives the id.
        db.query("transport_contexts", arrayOf("_id"), selection, args, null, null, null).use { cursor ->
            return if (cursor.moveToNext()) cursor.getLong(0) else null
        }
    }

    /**
     * An empty iterable yields "()". Ids 4 and 7 yield "(4,7)".
     */
    companion object {
        /** "(id1,id2,…)" of the events' ids. */
        fun inClause(events: Iterable<PersistedEvent>): String = events.joinToString(",", "(", ")") { it.id.toString() }
    }
}
