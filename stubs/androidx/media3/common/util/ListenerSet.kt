// Stand-in for media3's ListenerSet, not served here: only its iteration-finished callback.
package androidx.media3.common.util

import androidx.media3.common.FlagSet

class ListenerSet {
    fun interface IterationFinishedEvent<T> {
        fun invoke(listener: T, eventFlags: FlagSet)
    }
}
