// Stand-in for media3's Player, not served here: only the listener call the player's events need.
package androidx.media3.common

interface Player {
    /** The events of one iteration, by their flags. */
    class Events(@JvmField val flags: FlagSet)

    interface Listener {
        fun onEvents(player: Player, events: Events) {}
    }
}
