package scheduling

import persistence.SqlEventStore
import runtime.TransportContext

/** Schedules an upload of [context]'s events. */
fun interface WorkScheduler {
    fun schedule(context: TransportContext, attemptNumber: Int, force: Boolean)
}

/** Makes sure every stored transport context has an upload scheduled. */
class WorkInitializer(@JvmField val eventStore: SqlEventStore, @JvmField val scheduler: WorkScheduler)

/** Uploads client metrics read from [metricsStore]. */
class MetricsUploader(@JvmField val metricsStore: SqlEventStore)
