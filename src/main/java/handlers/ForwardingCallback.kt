package handlers

import functions.ConsumerRef
import livedata.LiveDataAdapter

/** Sets each value it gets as the value of the adapter [target] ([kind] names the call site). */
class ForwardingCallback(@JvmField val target: Any?, @JvmField val kind: Int) : ConsumerRef {
    override fun accept(result: Any?) {
        (target as LiveDataAdapter).value = result
    }
}
