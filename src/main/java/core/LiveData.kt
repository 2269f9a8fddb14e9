package core

import adapters.FutureAdapter
import android.os.Handler
import android.os.Looper
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.E_2
import androidx.lifecycle.F_2
import com.google.common.util.concurrent.ListenableFuture
import concurrent.ListenerFuture
import geocoding.GeocodingTask
import handlers.ForwardingCallback

/** Receives values, or the error that stopped one from coming. */
interface StateObserver {
    fun onValue(value: Any?)

    fun onError(error: Throwable)
}

/** One published value. */
class SurfaceState(@JvmField val value: Any?)

/** Passes each value of a live data on to [observer]. */
class ObserverBinding(@JvmField val observer: StateObserver) : F_2 {
    override fun onChanged(value: Any?) {
        observer.onValue(value)
    }
}

/** Passes each value of a mediator's source on to [callback] ([kind] names the call site). */
class ObserverAdapter(@JvmField val callback: ForwardingCallback, @JvmField val kind: Int) : F_2 {
    override fun onChanged(value: Any?) {
        callback.accept(value)
    }
}

/** Publishes a camera's state. */
class LiveDataSource {
    private val state = E_2()

    fun getState(): E_2 = state
}

/**
 * A camera whose [observer] follows the state of its [source] from creation until it is released;
 * the observer is attached and detached on the main thread, as live data requires.
 */
class LifecycleOwnerHolder(private val source: LiveDataSource, @JvmField val observer: ObserverBinding) {
    init {
        Handler(Looper.getMainLooper()).post(GeocodingTask(18, source, observer))
    }

    fun getSource(): LiveDataSource = source

    /** Detaches the observer; the future completes once that has run. */
    fun release(): ListenerFuture = FutureAdapter.getFuture(CallbackToFutureAdapter.Resolver<Any?> { completer ->
        Handler(Looper.getMainLooper()).post {
            GeocodingTask(17, this, observer).run()
            completer.set(null)
        }
        "Release[$this]"
    })
}

/**
 * The cameras of a camera system by id. Cameras being released are kept in [releasingCameras];
 * when the last one is gone, [deinitCompleter] completes [deinitFuture]. All guarded by [lock].
 */
class CameraRepository {
    @JvmField val lock = Any()
    @JvmField val cameras: MutableMap<String, LifecycleOwnerHolder> = LinkedHashMap()
    @JvmField val releasingCameras: MutableSet<LifecycleOwnerHolder> = HashSet()
    @JvmField var deinitCompleter: CallbackToFutureAdapter.Completer<Any?>? = null
    @JvmField var deinitFuture: ListenerFuture? = null
}

/** Holds a future whose value GeocodingTask 20 hands to an observer. */
class FutureHolder(future: ListenableFuture<*>) {
    @JvmField val result = Result(future)

    class Result(private val future: ListenableFuture<*>) {
        /** The future's value, waiting for it if need be. */
        val value: Any? get() = future.get()
    }
}
