package camera

import android.util.Size
import android.view.Surface
import functions.ConsumerRef
import processing.SurfaceTarget
import java.util.concurrent.Executor

/** A request for an input Surface of [size]; [front] marks the front of two inputs. */
class PendingFrame(@JvmField val size: Size, @JvmField val front: Boolean = false) {
    @JvmField var surface: Surface? = null
    private var resultExecutor: Executor? = null
    private var resultListener: ConsumerRef? = null
    private val cancelListeners = ArrayList<Pair<Executor, Runnable>>()

    /** Provides [surface]; [listener] gets it back on [executor] once the requester is done with it ([returnSurface]). */
    fun provideSurface(surface: Surface, executor: Executor, listener: ConsumerRef) {
        this.surface = surface
        resultExecutor = executor
        resultListener = listener
    }

    /** Registers [listener] to run on [executor] if the request is cancelled. */
    fun addCancellationListener(executor: Executor, listener: Runnable) {
        cancelListeners.add(executor to listener)
    }

    /** The requester is done with the Surface: hands it back to the result listener. */
    fun returnSurface() {
        val listener = resultListener ?: return
        resultExecutor!!.execute { listener.accept(surface) }
    }
}

/** The close request an output sends to its processor. */
class DialogOwnerRef(@JvmField val target: SurfaceTarget)
