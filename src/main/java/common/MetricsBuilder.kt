/*
 * Collects a time window, per-source metrics, global metrics and an app namespace, then build()
 * passes them to ClientMetrics in that order.
 */
package common

import metrics.ClientMetrics
import metrics.LogSourceMetrics
import metrics.TimeWindow

class MetricsBuilder {
    @JvmField var window: TimeWindow? = null
    @JvmField var logSourceMetrics: MutableList<LogSourceMetrics> = ArrayList()
    @JvmField var globalMetrics: Any? = null
    @JvmField var appNamespace: String = ""

    fun build(): ClientMetrics = ClientMetrics(window, logSourceMetrics, globalMetrics, appNamespace)
}
