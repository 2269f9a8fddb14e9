package futures

import state.PlaybackState

/** Turns an input into a pending result future. */
fun interface OutputListener {
    fun apply(input: Any?): PlaybackState
}
