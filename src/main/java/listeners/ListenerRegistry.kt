package listeners

import util.ConsumerRef

/**
 * Listeners waiting for one in-flight result, by key; the first caller for a key starts the work
 * with `ResultForwarder(key, 1)`, later callers only append. Touch [pendingReplies] under [lock] only.
 */
object ListenerRegistry {
    @JvmField
    val lock = Any()

    @JvmField
    val pendingReplies = HashMap<String, ArrayList<ConsumerRef>>()
}
