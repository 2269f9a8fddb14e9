package processing

import androidx.concurrent.futures.CallbackToFutureAdapter

/** Holds the completer through which a future is set from outside (CallbackDispatcher kind 20 stores it). */
class SettableResult {
    @JvmField var completer: CallbackToFutureAdapter.Completer<Any?>? = null
}
