// Stand-in for media3's SimpleBasePlayer, not served here: only its static trampolines.
package androidx.media3.common

open class SimpleBasePlayer : Player {
    /** The player's current state. */
    @JvmField var state: Any? = null

    companion object {
        /** Makes [state] the player's current state. */
        @JvmStatic
        fun d(player: SimpleBasePlayer, state: Any?) {
            player.state = state
        }

        /** The player's iteration-finished event: tells [listener] of all [flags] at once. */
        @JvmStatic
        fun y(player: SimpleBasePlayer, listener: Player.Listener, flags: FlagSet) {
            listener.onEvents(player, Player.Events(flags))
        }
    }
}
