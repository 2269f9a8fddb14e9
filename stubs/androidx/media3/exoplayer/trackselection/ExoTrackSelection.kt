// Stand-in for media3's ExoTrackSelection, not served here: the selection type and its definition.
package androidx.media3.exoplayer.trackselection

import androidx.media3.common.TrackGroup

interface ExoTrackSelection {
    /** The tracks of [group] a selection may choose from. */
    class Definition(@JvmField val group: TrackGroup, @JvmField val tracks: IntArray)
}
