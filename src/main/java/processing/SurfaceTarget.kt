package processing

import android.view.Surface
import androidx.concurrent.futures.CallbackToFutureAdapter
import functions.ConsumerRef
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

/** An output of a processor. */
interface SurfaceTarget {
    /** Hands out the output's Surface; [listener] gets its close request on [executor]. */
    fun getSurface(executor: Executor, listener: ConsumerRef): Surface

    /** The processor no longer draws to it. */
    fun close()
}

class SurfaceOutputImpl(private val surface: Surface) : SurfaceTarget {
    @JvmField var closeFutureCompleter: CallbackToFutureAdapter.Completer<Any?>? = null
    /** Where kind 8 finds the listener that gets this output's close request. */
    @JvmField val listener = AtomicReference<ConsumerRef>()

    override fun getSurface(executor: Executor, listener: ConsumerRef): Surface {
        this.listener.set(listener)
        return surface
    }

    /** Completes the close future. */
    override fun close() {
        closeFutureCompleter?.set(null)
    }
}
