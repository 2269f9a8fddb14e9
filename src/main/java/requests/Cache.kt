package requests

/** Whether an entry is kept in the queue's keyed cache. */
fun interface CacheEntryPolicy {
    fun shouldKeep(): Boolean
}

/** A cache entry: [key] names it, [policy] is its CacheEntryPolicy. */
class CacheEntry(@JvmField val key: Any?, @JvmField val policy: Any?)

/** A request's result: [beforeStore] runs before it is stored on the request; [entry] is its cache entry. */
class CacheResult(@JvmField val entry: CacheEntry?, @JvmField val beforeStore: Runnable) {
    /** The entry's cache key. */
    fun cacheKey(): Any? = entry?.key
}

/** A request; [onStored] runs once its [result] is stored. */
class CacheRequest(@JvmField val onStored: Runnable) {
    @JvmField var result: CacheResult? = null
}

/** Requests [inFlight], [finished] and cached [byKey]; [dispatch] hands a request to [dispatcher]. */
class CacheQueue(private val dispatcher: (CacheRequest) -> Unit) {
    @JvmField val finished = LinkedHashSet<CacheRequest>()
    @JvmField val inFlight = HashSet<CacheRequest>()
    @JvmField val byKey = HashMap<Any?, CacheRequest>()

    fun dispatch(req: CacheRequest) = dispatcher(req)
}
