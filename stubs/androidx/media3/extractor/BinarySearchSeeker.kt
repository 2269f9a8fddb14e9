// Stand-in for media3's BinarySearchSeeker, not served here: only its timestamp converter.
package androidx.media3.extractor

open class BinarySearchSeeker {
    fun interface SeekTimestampConverter {
        fun timeUsToTargetTime(timeUs: Long): Long
    }
}
