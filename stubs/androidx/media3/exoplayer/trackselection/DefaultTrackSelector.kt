// Stand-in for media3's DefaultTrackSelector, not served here: its parameters, track infos (factory
// not generic, as the caller names it raw) and the factory that lists a group's tracks.
package androidx.media3.exoplayer.trackselection

import androidx.media3.common.TrackGroup

class DefaultTrackSelector {
    class Parameters(@JvmField val exceedRendererCapabilitiesIfNecessary: Boolean)

    open class TrackInfo(@JvmField val rendererIndex: Int, @JvmField val trackGroup: TrackGroup, @JvmField val trackIndex: Int) {
        fun interface Factory {
            fun create(rendererIndex: Int, trackGroup: TrackGroup, formatSupports: IntArray): List<*>
        }
    }

    companion object {
        /**
         * One TrackInfo per track of [group] that the renderer handles (format support 4 in the low
         * three bits), or only exceeds the capabilities of (3) when [params] allow that.
         */
        @JvmStatic
        fun b(params: Parameters, rendererIndex: Int, group: TrackGroup, formatSupports: IntArray): List<*> =
            (0 until group.length).filter {
                val support = formatSupports[it] and 7
                support == 4 || (support == 3 && params.exceedRendererCapabilitiesIfNecessary)
            }.map { TrackInfo(rendererIndex, group, it) }
    }
}
