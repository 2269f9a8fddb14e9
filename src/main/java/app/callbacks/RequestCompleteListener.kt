package app.callbacks

import androidx.concurrent.futures.CallbackToFutureAdapter

/** Holds the completer of a request's future (CallbackDispatcher kind 0 stores it). */
class RequestCompleteListener {
    @JvmField var completer: CallbackToFutureAdapter.Completer<Any?>? = null
}
