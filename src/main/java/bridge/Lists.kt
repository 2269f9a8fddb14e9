package bridge

/** Resolves one element of a list with respect to [arg]. */
fun interface ResolverHost {
    fun resolve(arg: Any?, element: Any?): Any?
}

/** Resolves each element it is given through [host], with the same [arg] for all. */
class ResolverMapper(@JvmField val host: ResolverHost, @JvmField val arg: Any?) {
    fun apply(element: Any?): Any? = host.resolve(arg, element)
}

object Lists {
    /** A new list of [mapper]'s result for each element, in order; null stays null. */
    @JvmStatic
    fun map(list: List<*>?, mapper: ResolverMapper): List<Any?>? = list?.map { mapper.apply(it) }
}
