package core

import android.util.Log
import androidx.concurrent.futures.ResolvableFuture
import com.google.common.util.concurrent.MoreExecutors
import geocoding.GeocodingTask
import logging.Logger
import java.util.concurrent.atomic.AtomicInteger

/**
 * A surface whose [terminationFuture] completes once it is closed and no longer used. Every
 * surface is counted in [totalCount] from creation to termination.
 */
class DeferrableSurface {
    @JvmField val lock = Any()
    @JvmField var closed = false
    @JvmField var useCount = 0
    @JvmField val terminationFuture: ResolvableFuture<Any?> = ResolvableFuture.create()

    init {
        logCounts(totalCount.incrementAndGet(), usedCount.get(), "Surface created")
        terminationFuture.addListener(
            GeocodingTask(21, this, Log.getStackTraceString(Exception())),
            MoreExecutors.directExecutor()
        )
    }

    /** Closes the surface; it terminates now if unused. */
    fun close() {
        val terminate = synchronized(lock) {
            val first = !closed
            closed = true
            first && useCount == 0
        }
        if (terminate) {
            terminationFuture.set(null)
        }
    }

    fun logCounts(totalCount: Int, usedCount: Int, message: String) {
        Logger.debug("DeferrableSurface", "$message[total_surfaces=$totalCount, used_surfaces=$usedCount]($this)")
    }

    companion object {
        @JvmField val totalCount = AtomicInteger()
        @JvmField val usedCount = AtomicInteger()
    }
}
