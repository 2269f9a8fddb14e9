package player

import android.view.Surface
import functions.ConsumerRef
import processing.PlayerRef

class BackStackEntry

class PlayerEvent

/** Hands each player event to [v]. */
class EventHub(@JvmField val v: ConsumerRef)

/** A player: [q] is its current PlayerRef, [surface] its video output; [listener] hears of each refresh. */
class MediaPlayerCore(@JvmField val listener: ConsumerRef) {
    @JvmField var q: PlayerRef? = null
    @JvmField var surface: Surface? = null

    /** Refreshes the listener with the current player. */
    fun J() = listener.accept(q)

    /** Sets the video output Surface. */
    fun C(surface: Surface?) {
        this.surface = surface
    }
}

/** Holds the player [c] whose video surface it sets. */
class VideoSurfaceHolder(@JvmField val c: MediaPlayerCore)
