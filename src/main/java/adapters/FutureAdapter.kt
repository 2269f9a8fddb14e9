package adapters

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.concurrent.futures.l
import concurrent.ListenerFuture

/** Builds a future and hands its completer to the resolver at once. */
object FutureAdapter {
    @JvmStatic
    fun getFuture(resolver: CallbackToFutureAdapter.Resolver<Any?>): ListenerFuture =
        CallbackToFutureAdapter.getFuture(resolver)

    @JvmStatic
    fun getFuture(resolver: l): ListenerFuture = getFuture(CallbackToFutureAdapter.Resolver { resolver.d(it) })
}
