package player

import android.view.Surface
import functions.ConsumerRef
import processing.PlayerRef

class BackStackEntry

class PlayerEvent

/** Hands each player event to [listener]. */
class EventHub(@JvmField val listener: ConsumerRef)

/** A player: [currentPlayer] is its current PlayerRef, [surface] its video output; [listener] hears of each refresh. */
class MediaPlayerCore(@JvmField val listener: ConsumerRef) {
    @JvmField var currentPlayer: PlayerRef? = null
    @JvmField var surface: Surface? = null

    /** Refreshes the listener with the current player. */
    fun refresh() = listener.accept(currentPlayer)

    /** Sets the video output Surface. */
    fun setVideoSurface(surface: Surface?) {
        this.surface = surface
    }
}

/** Holds the [player] whose video surface it sets. */
class VideoSurfaceHolder(@JvmField val player: MediaPlayerCore)
