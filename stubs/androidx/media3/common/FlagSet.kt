// Stand-in for media3's FlagSet, not served here: a set of int flags.
package androidx.media3.common

class FlagSet(vararg flags: Int) {
    private val flags = flags.toSet()

    fun contains(flag: Int): Boolean = flag in flags
}
