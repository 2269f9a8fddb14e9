package requests

/** Whether an entry is kept in the queue's keyed cache. */
fun interface CacheEntryPolicy {
    fun j(): Boolean
}

/** A cache entry: [key] names it, [n] is its CacheEntryPolicy. */
class CacheEntry(@JvmField val key: Any?, @JvmField val n: Any?)

/** A request's result: [b] runs before it is stored on the request; [a] is its cache entry. */
class CacheResult(@JvmField val a: CacheEntry?, @JvmField val b: Runnable) {
    /** The entry's cache key. */
    fun a(): Any? = a?.key
}

/** A request; [e] runs once its result [f] is stored. */
class CacheRequest(@JvmField val e: Runnable) {
    @JvmField var f: CacheResult? = null
}

/** Requests in flight ([f]), finished ([e]) and cached by key ([g]); [e] (the call) hands a request to [dispatcher]. */
class CacheQueue(private val dispatcher: (CacheRequest) -> Unit) {
    @JvmField val e = LinkedHashSet<CacheRequest>()
    @JvmField val f = HashSet<CacheRequest>()
    @JvmField val g = HashMap<Any?, CacheRequest>()

    fun e(req: CacheRequest) = dispatcher(req)
}
