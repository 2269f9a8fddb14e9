/*
 * Converts drop-counter cursor rows into ClientMetrics in three steps. invoke first groups the
 * rows by log source in the shared map. It then adds one LogSourceMetrics per group to the
 * builder. Last, it reads the last upload time in a second query before building.
 */
package location

import android.database.Cursor
import common.MetricsBuilder
import metrics.DropReason
import metrics.LogEventDropped
import metrics.LogSourceMetrics
import metrics.TimeWindow
import persistence.SqlEventStore

/**
 * Kind 7 reads log_event_dropped rows (log_source, reason, events_dropped_count), groups them by log
 * source in [map] and builds the ClientMetrics of the window from the last metrics upload to now.
 */
class CursorFunction(
    @JvmField val store: SqlEventStore,
    @JvmField val map: HashMap<Any?, Any?>,
    @JvmField val builder: MetricsBuilder,
    @JvmField val kind: Int
) : (Cursor) -> Any? {
    override fun invoke(cursor: Cursor): Any? {
        while (cursor.moveToNext()) {
            val logSource = cursor.getString(0)
            // Columns are read by position: 0 log_source, 1 reason, 2 count. An unknown reason
            // number becomes REASON_UNKNOWN.
            val dropped = LogEventDropped(cursor.getLong(2), DropReason.forNumber(cursor.getInt(1)))
            @Suppress("UNCHECKED_CAST")
            (map.getOrPut(logSource) { ArrayList<LogEventDropped>() } as MutableList<LogEventDropped>).add(dropped)
        }
        // For example, rows ("a",1,3) and ("a",0,2) give one LogSourceMetrics for "a" holding two
        // drops.
        for ((logSource, drops) in map) {
            @Suppress("UNCHECKED_CAST")
            builder.logSourceMetrics.add(LogSourceMetrics(logSource as String?, drops as List<LogEventDropped>))
        }
        // The store's onCreate inserts this table's single row, and tryWithCursor closes the
        // cursor even when the read throws.
        val lastUpload = SqlEventStore.tryWithCursor(
            store.getDatabase().rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state", arrayOf())
        ) { it.moveToFirst(); it.getLong(0) } as Long
        builder.window = TimeWindow(lastUpload, store.wallClock.getTime())
        return builder.build()
    }
}
