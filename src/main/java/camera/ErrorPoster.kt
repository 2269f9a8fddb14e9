package camera

import app.mainthread.MainThreadResult

/** A deferred error reply; kind 1 hands [code], [message] and [details] to the MainThreadResult's delegate. */
class ErrorPoster(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val code: String,
    @JvmField val message: String?,
    @JvmField val details: Any?,
) : Runnable {
    override fun run() {
        (target as MainThreadResult).delegate.error(code, message, details)
    }
}
