// Stand-in for media3's MediaMetricsListener, not served here: only the lambdas that report an event.
package androidx.media3.exoplayer.analytics

import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackSession
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent

/** Reports playback events to the platform's metrics [session]. */
class MediaMetricsListener(@JvmField val session: PlaybackSession) {
    companion object {
        @JvmStatic
        fun a(l: MediaMetricsListener, e: PlaybackErrorEvent) = l.session.reportPlaybackErrorEvent(e)

        @JvmStatic
        fun b(l: MediaMetricsListener, m: PlaybackMetrics) = l.session.reportPlaybackMetrics(m)

        @JvmStatic
        fun c(l: MediaMetricsListener, e: NetworkEvent) = l.session.reportNetworkEvent(e)

        @JvmStatic
        fun d(l: MediaMetricsListener, e: TrackChangeEvent) = l.session.reportTrackChangeEvent(e)

        @JvmStatic
        fun e(l: MediaMetricsListener, e: PlaybackStateEvent) = l.session.reportPlaybackStateEvent(e)
    }
}
