/*
 * Reads every row of transport_contexts into a list of TransportContext, taking backend name and
 * priority from columns 0 and 1. An empty table gives an empty list, not null.
 */
package app.callbacks

import android.database.sqlite.SQLiteDatabase
import persistence.SqlEventStore
import runtime.TransportContext

/** Kind 16 reads every stored TransportContext. */
class StoreQuery(@JvmField val kind: Int) : (SQLiteDatabase) -> Any? {
    override fun invoke(database: SQLiteDatabase): Any? = SqlEventStore.tryWithCursor(
        database.rawQuery("SELECT backend_name, priority FROM transport_contexts", arrayOf())
    ) { cursor ->
        val contexts = ArrayList<TransportContext>()
        while (cursor.moveToNext()) {
            contexts.add(TransportContext(cursor.getString(0), cursor.getInt(1)))
        }
        contexts
    }
}
