// Stand-in for media3's RandomTrackSelection, not served here: a selection of one random track of a
// definition, and its factory's per-definition creator.
package androidx.media3.exoplayer.trackselection

import androidx.media3.common.TrackGroup
import java.util.Random

class RandomTrackSelection(@JvmField val group: TrackGroup, @JvmField val tracks: IntArray, random: Random) :
    ExoTrackSelection {
    /** Index into [tracks] of the selected track. */
    @JvmField val selectedIndex = random.nextInt(tracks.size)

    class Factory(seed: Long) {
        @JvmField val random = Random(seed)

        companion object {
            @JvmStatic
            fun a(factory: Factory, definition: ExoTrackSelection.Definition): ExoTrackSelection =
                RandomTrackSelection(definition.group, definition.tracks, factory.random)
        }
    }
}
