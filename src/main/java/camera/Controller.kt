package camera

import androidx.concurrent.futures.CallbackToFutureAdapter
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService

/**
 * The camera controls a still capture goes through: results wait at most [timeoutNanos] on
 * [scheduler]; capture results arrive through [notifier]; [postCapture] runs after the capture.
 */
class Controller(
    @JvmField val timeoutNanos: Long,
    @JvmField val notifier: ResultNotifier,
    @JvmField val scheduler: ScheduledExecutorService,
    @JvmField val postCapture: PostCapture,
) {
    /** Completers waiting for the AE precapture to end. */
    @JvmField val completers = Completers()
}

fun interface CaptureResultListener {
    fun onCaptureResult(result: Any?)
}

/** Hands each capture result to every listener added; listener follow-ups run on [executor]. */
class ResultNotifier(@JvmField val executor: Executor) {
    @JvmField val listeners = CopyOnWriteArrayList<CaptureResultListener>()

    fun addResultListener(listener: CaptureResultListener) {
        listeners.add(listener)
    }

    fun removeResultListener(listener: CaptureResultListener) {
        listeners.remove(listener)
    }

    fun onCaptureResult(result: Any?) {
        for (listener in listeners) {
            listener.onCaptureResult(result)
        }
    }
}

/** Completers waiting for one step; [complete] finishes them all when the step ends. */
class Completers {
    private val waiting = ArrayList<CallbackToFutureAdapter.Completer<Any?>>()

    @Synchronized
    fun register(completer: CallbackToFutureAdapter.Completer<Any?>) {
        waiting.add(completer)
    }

    @Synchronized
    fun complete(result: Any?) {
        waiting.forEach { it.set(result) }
        waiting.clear()
    }
}

/** The step that follows a still capture. */
fun interface PostCapture {
    fun trigger()
}
