package camera

import androidx.concurrent.futures.CallbackToFutureAdapter

/** Completes [completer] with the current value [state] holds; [kind] 0 is the only kind used. */
class AvailabilityTask(@JvmField val kind: Int, @JvmField val state: FragmentHostState, @JvmField val completer: CallbackToFutureAdapter.Completer<Any?>) :
    Runnable {
    override fun run() {
        completer.set(state.value)
    }
}
