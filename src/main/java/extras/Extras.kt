package extras

/** Typed key→value entries; [values] is the one backing map. */
abstract class Extras {
    val values: MutableMap<ExtrasKey<*>, Any?> = LinkedHashMap()
}

object ExtrasDefaults {
    /** The shared Extras with no entries; nothing writes to it. */
    @JvmField
    val EMPTY: Extras = object : Extras() {}
}
