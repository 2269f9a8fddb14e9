package adapters

import androidx.concurrent.futures.CallbackToFutureAdapter
import concurrent.ListenerFuture

/** Builds a future and hands its completer to the resolver at once. */
object FutureAdapter {
    @JvmStatic
    fun getFuture(resolver: CallbackToFutureAdapter.Resolver<Any?>): ListenerFuture =
        CallbackToFutureAdapter.getFuture(resolver)
}
