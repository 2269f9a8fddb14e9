// Stand-in for media3's TrackGroup, not served here: only its track count.
package androidx.media3.common

class TrackGroup(@JvmField val length: Int)
