// Stand-in for media3's ParsableByteArray, not served here: only the bytes it wraps.
package androidx.media3.common.util

class ParsableByteArray(@JvmField val data: ByteArray)
