// Stand-in for media3's TrackSelectionUtil, not served here: only its adaptive-selection factory.
package androidx.media3.exoplayer.trackselection

class TrackSelectionUtil {
    fun interface AdaptiveTrackSelectionFactory {
        fun createAdaptiveTrackSelection(trackSelectionDefinition: ExoTrackSelection.Definition): ExoTrackSelection
    }
}
