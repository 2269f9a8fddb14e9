package app.callbacks

import adapters.FutureAdapter
import androidx.concurrent.futures.CallbackToFutureAdapter
import concurrent.ListenerFuture

/** Completes [future] through [completer] when its request is done. */
class RequestCompleteListener {
    @JvmField var completer: CallbackToFutureAdapter.Completer<Any?>? = null
    @JvmField val future: ListenerFuture = FutureAdapter.getFuture(CallbackDispatcher(this, 0))
}
