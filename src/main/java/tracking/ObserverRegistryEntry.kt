package tracking

/** Every owner observed through a registry, in [f]. */
class ObserverRegistry {
    @JvmField val f = ArrayList<Any?>()
}

/** One registration in [b]: [e] holds its owners. */
class ObserverRegistryEntry(@JvmField val b: ObserverRegistry) {
    @JvmField val e = HashSet<Any?>()
}
