package quirk

/** The quirks of a device. */
class Quirks(private val quirks: List<Any>) {
    /** The held quirk of class [cls], or null. */
    fun <T> get(cls: Class<T>): T? = quirks.firstOrNull { cls.isInstance(it) }?.let { cls.cast(it) }

    companion object {
        /** The quirks of this device; none are known here. */
        @JvmField
        val all = Quirks(emptyList())
    }
}
