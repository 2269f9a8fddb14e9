package metrics

/** Why events were dropped; [number] is the value stored in log_event_dropped.reason. */
enum class DropReason(@JvmField val number: Int) {
    REASON_UNKNOWN(0),
    MESSAGE_TOO_OLD(1);

    companion object {
        @JvmStatic
        fun forNumber(number: Int): DropReason = entries.firstOrNull { it.number == number } ?: REASON_UNKNOWN
    }
}

class LogEventDropped(@JvmField val eventsDroppedCount: Long, @JvmField val reason: DropReason)

class LogSourceMetrics(@JvmField val logSource: String?, @JvmField val logEventDropped: List<LogEventDropped>)

/** The span the metrics cover, from the last metrics upload to now. */
class TimeWindow(@JvmField val startMs: Long, @JvmField val endMs: Long)

/** Client-side drop counters since the last upload, grouped by log source. */
class ClientMetrics(
    @JvmField val window: TimeWindow?,
    @JvmField val logSourceMetrics: List<LogSourceMetrics>,
    @JvmField val globalMetrics: Any?,
    @JvmField val appNamespace: String
)
