/*
 * Routes one result to a consumer chosen by kind: a response sink, every listener queued under a
 * registry key, or a single listener. The no-argument constructor fixes kind 2 with no target, so
 * target must be assigned before accept runs, or accept throws.
 */
package listeners

import app.callbacks.ResponseSink

import util.ConsumerRef

/**
 * Forwards a result according to [kind]: 0 delivers it to the [ResponseSink] in [target],
 * 1 hands it to every listener waiting under the key in [target], anything else passes it
 * to the listener in [target].
 */
class ResultForwarder : ConsumerRef {
    val kind: Int

    var target: Any? = null

    constructor() {
        this.kind = 2
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun accept(result: Any?) {
        when (kind) {
            0 -> {
                // A null result is replaced by ApiResult(-3), so the sink never receives null.
                val apiResult: ApiResult? = result as ApiResult?
                (target as ResponseSink).deliver(apiResult ?: ApiResult(-3))
            }
            1 -> {
                val apiResult: ApiResult? = result as ApiResult?
                val waiting = synchronized(ListenerRegistry.lock) {
                    // The list is read and removed under ListenerRegistry.lock, so each queued
                    // listener is answered once; with no list for the key, accept returns without
                    // doing anything.
                    val list = ListenerRegistry.pendingReplies.get(target as String) ?: return
                    ListenerRegistry.pendingReplies.remove(target as String)
                    list
                }
                // Give the same result to all queued listeners for this key
                var i = 0
                // Listeners run after the lock is released, so their callbacks never hold
                // ListenerRegistry.lock.
                while (i < waiting.size) {
                    val fwd = waiting.get(i)
                    fwd.accept(apiResult)
                    i++
                }
            }
            else -> {
                val toFire: ConsumerRef = (target as ConsumerRef?) ?: throw NullPointerException("Listener is not set.")
                toFire.accept(result)
            }
        }
    }
}
