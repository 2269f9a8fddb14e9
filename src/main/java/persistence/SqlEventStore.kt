package persistence

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import metrics.DropReason

/** The time source of the store. */
fun interface WallClock {
    fun getTime(): Long
}

/** Events older than [eventCleanUpAge] milliseconds are removed by the clean-up. */
class EventStoreConfig(@JvmField val eventCleanUpAge: Long)

/**
 * Transport events, drop counters, the last metrics upload time and the transport contexts, kept in
 * a SQLite database named [name] in the context's database dir (in memory when [name] is null).
 */
class SqlEventStore(
    context: Context,
    name: String?,
    @JvmField val wallClock: WallClock,
    @JvmField val config: EventStoreConfig
) {
    private val helper = object : SQLiteOpenHelper(context, name, null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, transport_name TEXT, timestamp_ms INTEGER NOT NULL)")
            db.execSQL(
                "CREATE TABLE log_event_dropped (log_source TEXT, reason INTEGER NOT NULL, " +
                    "events_dropped_count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))"
            )
            db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER NOT NULL)")
            db.execSQL("INSERT INTO global_log_event_state VALUES (?)", arrayOf<Any>(wallClock.getTime()))
            db.execSQL(
                "CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, " +
                    "priority INTEGER NOT NULL)"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    fun getDatabase(): SQLiteDatabase = helper.writableDatabase

    /** Runs [function] in one transaction; a throw rolls it back. */
    fun inTransaction(function: (SQLiteDatabase) -> Any?): Any? {
        val database = getDatabase()
        database.beginTransaction()
        try {
            val result = function(database)
            database.setTransactionSuccessful()
            return result
        } finally {
            database.endTransaction()
        }
    }

    /** Adds [count] to the drop counter of ([logSource], [reason]). */
    fun recordLogEventDropped(count: Int, reason: DropReason, logSource: String?) {
        getDatabase().execSQL(
            "INSERT INTO log_event_dropped (log_source, reason, events_dropped_count) VALUES (?, ?, ?) " +
                "ON CONFLICT (log_source, reason) DO UPDATE " +
                "SET events_dropped_count = events_dropped_count + excluded.events_dropped_count",
            arrayOf<Any?>(logSource, reason.number, count)
        )
    }

    companion object {
        /** Applies [function] to [cursor] and closes the cursor whatever happens. */
        @JvmStatic
        fun tryWithCursor(cursor: Cursor, function: (Cursor) -> Any?): Any? {
            try {
                return function(cursor)
            } finally {
                cursor.close()
            }
        }
    }
}
