// Stand-in for androidx.concurrent.futures (its obfuscated completer k, resolver l and future n_2),
// not served here; the future work is handed on to Guava's AbstractFuture.
package androidx.concurrent.futures

import com.google.common.util.concurrent.AbstractFuture

/** The future a completer finishes. */
class n_2 : AbstractFuture<Any?>() {
    @JvmField var tag: Any? = null

    public override fun set(value: Any?): Boolean = super.set(value)

    public override fun setException(throwable: Throwable): Boolean = super.setException(throwable)

    override fun pendingToString(): String? = "tag=[$tag]"
}

/** Completes [future]: b sets its value, c fails it. */
open class k {
    @JvmField val future = n_2()

    fun b(value: Any?): Boolean = future.set(value)

    fun c(throwable: Throwable): Boolean = future.setException(throwable)
}

/** Hands a new completer to its work and returns a label for the pending future. */
fun interface l {
    fun d(completer: k): Any?
}
