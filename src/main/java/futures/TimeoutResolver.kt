/*
 * Turns a given future into a CallbackToFutureAdapter future that has a deadline. attachCompleter
 * wraps the future with Guava's withTimeout on the scheduler. It then forwards the outcome, a
 * value or any failure including the timeout, to the adapter's completer.
 */
package futures

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.MoreExecutors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import state.PlaybackState

/**
 * Completes with [future]'s outcome, or fails with a TimeoutException (and cancels [future]) once
 * [timeoutMillis] have passed on [scheduler]. [kind] 0 is the only kind used.
 */
class TimeoutResolver(
    @JvmField val future: PlaybackState,
    @JvmField val scheduler: ScheduledExecutorService,
    @JvmField val timeoutMillis: Long,
    @JvmField val kind: Int,
) : CallbackToFutureAdapter.Resolver<Any?> {
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        // If 500 ms pass before the future finishes, withTimeout cancels it and fails with
        // TimeoutException.
        val timed = Futures.withTimeout(future, timeoutMillis, TimeUnit.MILLISECONDS, scheduler)
        Futures.addCallback(timed, object : FutureCallback<Any?> {
            // directExecutor runs these callbacks on whichever thread completes the timed future.
            override fun onSuccess(result: Any?) {
                completer.set(result)
            }

            override fun onFailure(t: Throwable) {
                completer.setException(t)
            }
        }, MoreExecutors.directExecutor())
        // CallbackToFutureAdapter uses this returned object only as a label in the future's
        // toString.
        return "TimeoutResolver[${timeoutMillis}ms]"
    }
}
