// Stand-in for androidx.lifecycle's LiveData (E_2), Observer (F_2) and MediatorLiveData's source (D_2),
// not served here: a value holder that tells its observers of each new value.
package androidx.lifecycle

/** Receives the values of a live data. */
fun interface F_2 {
    fun onChanged(value: Any?)
}

/** Live data: observers added with [observeForever] get the current value, if set, and every later one. */
open class E_2 {
    private val observers = LinkedHashSet<F_2>()
    private var hasValue = false

    var value: Any? = null
        set(value) {
            field = value
            hasValue = true
            for (observer in observers.toList()) {
                observer.onChanged(value)
            }
        }

    fun observeForever(observer: F_2?) {
        if (!observers.add(observer!!)) {
            return
        }
        if (observers.size == 1) {
            onActive()
        }
        if (hasValue) {
            observer.onChanged(value)
        }
    }

    fun removeObserver(observer: F_2?) {
        if (observers.remove(observer) && observers.isEmpty()) {
            onInactive()
        }
    }

    fun hasActiveObservers(): Boolean = observers.isNotEmpty()

    /** Called when the first observer is added. */
    protected open fun onActive() {}

    /** Called when the last observer is removed. */
    protected open fun onInactive() {}
}

/** A source [a] of a mediator with the observer [b] that gets its values. */
class D_2(@JvmField val a: E_2, @JvmField val b: F_2) : F_2 {
    override fun onChanged(value: Any?) {
        b.onChanged(value)
    }
}
