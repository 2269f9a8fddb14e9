package tracking

/** Every owner observed through a registry, in [owners]. */
class ObserverRegistry {
    @JvmField val owners = ArrayList<Any?>()
}

/** One registration in [registry]: [owners] holds its owners. */
class ObserverRegistryEntry(@JvmField val registry: ObserverRegistry) {
    @JvmField val owners = HashSet<Any?>()
}
