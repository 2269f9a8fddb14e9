package invocation

import app.mainthread.MainThreadResult

/** A deferred call on [target]; kind 10 answers the MainThreadResult's delegate as not implemented. */
class Invocation(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        (target as MainThreadResult).delegate.notImplemented()
    }
}
