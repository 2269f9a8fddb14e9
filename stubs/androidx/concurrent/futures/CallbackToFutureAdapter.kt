// Stand-in for androidx.concurrent.futures.CallbackToFutureAdapter, not served here: its Completer is
// the obfuscated k, so code that casts a Completer to k keeps working.
package androidx.concurrent.futures

import com.google.common.util.concurrent.ListenableFuture

object CallbackToFutureAdapter {
    fun interface Resolver<T> {
        fun attachCompleter(completer: Completer<T>): Any?
    }

    class Completer<T> : k()

    /** Attaches a new completer at once; a resolver that throws fails the future. */
    @JvmStatic
    fun getFuture(resolver: Resolver<Any?>): ListenableFuture<Any?> {
        val completer = Completer<Any?>()
        try {
            completer.future.tag = resolver.attachCompleter(completer)
        } catch (e: Exception) {
            completer.c(e)
        }
        return completer.future
    }
}
