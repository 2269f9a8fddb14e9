package livedata

import androidx.lifecycle.D_2
import androidx.lifecycle.E_2

/** Live data that follows the [sources] added to it while it has observers of its own. */
class LiveDataAdapter : E_2() {
    @JvmField val sources: MutableMap<E_2, D_2> = HashMap()

    override fun onActive() {
        for (source in sources.values) {
            source.a.observeForever(source)
        }
    }

    override fun onInactive() {
        for (source in sources.values) {
            source.a.removeObserver(source)
        }
    }
}
