// Stand-in for media3's FlagSet, not served here: a set of int flags, only passed on.
package androidx.media3.common

class FlagSet(vararg flags: Int)
