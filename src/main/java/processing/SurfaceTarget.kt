package processing

import android.view.Surface
import androidx.concurrent.futures.CallbackToFutureAdapter
import app.mainthread.MainThreadTask
import functions.ConsumerRef
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

/** An output of a processor. */
interface SurfaceTarget {
    /** Hands out the output's Surface; [listener] gets its close request on [executor]. */
    fun c(executor: Executor, listener: ConsumerRef): Surface

    /** The processor no longer draws to it. */
    fun close()
}

class SurfaceOutputImpl(private val surface: Surface) : SurfaceTarget {
    @JvmField var closeFutureCompleter: CallbackToFutureAdapter.Completer<Any?>? = null
    @JvmField val listener = AtomicReference<ConsumerRef>()
    private var executor: Executor? = null

    override fun c(executor: Executor, listener: ConsumerRef): Surface {
        this.executor = executor
        this.listener.set(listener)
        return surface
    }

    /** Asks the processor to stop using this output (kind 8 delivers the request). */
    fun requestClose() {
        executor?.execute(MainThreadTask(8, this, listener))
    }

    /** Completes the close future. */
    override fun close() {
        closeFutureCompleter?.b(null)
    }
}
