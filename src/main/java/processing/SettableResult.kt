package processing

import adapters.FutureAdapter
import androidx.concurrent.futures.CallbackToFutureAdapter
import app.callbacks.CallbackDispatcher
import concurrent.ListenerFuture

/** A [future] set from outside through [completer]. */
class SettableResult {
    @JvmField var completer: CallbackToFutureAdapter.Completer<Any?>? = null
    @JvmField val future: ListenerFuture = FutureAdapter.getFuture(CallbackDispatcher(this, 20))
}
