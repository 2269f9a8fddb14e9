package backhandling

import androidx.fragment.app.O_2

/** Dispatches back events to its [observers]. */
class BackDispatcher {
    @JvmField val observers = ArrayList<O_2>()
}

object BackInvokerRegistry {
    /** Registers [owner] with [dispatcher] so it hears back events. */
    @JvmStatic
    fun addObserverForBackInvoker(owner: O_2, dispatcher: BackDispatcher) {
        dispatcher.observers.add(owner)
    }
}
