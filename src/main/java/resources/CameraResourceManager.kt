package resources

/** The resources of a camera system by state, with their [count]; all guarded by [lock]. */
class CameraResourceManager {
    @JvmField val lock = Any()
    @JvmField val entries: MutableMap<String, Any> = HashMap()
    @JvmField val active: MutableSet<Any> = HashSet()
    @JvmField val released: MutableSet<Any> = HashSet()
    @JvmField val pending: MutableList<Any> = ArrayList()
    @JvmField var count = 0
}
