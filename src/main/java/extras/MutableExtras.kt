/*
 * Extras that can be read and written by typed key, starting from a copy of another Extras'
 * entries.
 */
package extras

/** A mutable implementation of [Extras]. */
public class MutableExtras(initialExtras: Extras = ExtrasDefaults.EMPTY) : Extras() {
    /**
     * Returns null for absent keys and stored nulls alike; the cast is unchecked.
     */
    public operator fun <T> get(key: ExtrasKey<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return values[key] as T?
    }

    @Suppress("NOTHING_TO_INLINE")
    public inline operator fun <T> set(key: ExtrasKey<T>, value: T?) {
        values[key] = value
    }

    init {
        // Entries are copied, so later sets do not change initialExtras.
        values.putAll(initialExtras.values)
    }
}
