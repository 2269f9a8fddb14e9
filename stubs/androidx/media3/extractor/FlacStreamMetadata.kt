// Stand-in for media3's FlacStreamMetadata, not served here: sample rate, length and sample lookup.
package androidx.media3.extractor

class FlacStreamMetadata(@JvmField val sampleRate: Int, @JvmField val totalSamples: Long) {
    /** The sample played at [timeUs], kept within the stream. */
    fun getSampleNumber(timeUs: Long): Long = (timeUs * sampleRate / 1_000_000L).coerceIn(0L, totalSamples - 1)
}
