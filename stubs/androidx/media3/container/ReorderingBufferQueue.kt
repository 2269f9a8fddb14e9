// Stand-in for media3's ReorderingBufferQueue, not served here: only its output callback.
package androidx.media3.container

import androidx.media3.common.util.ParsableByteArray

class ReorderingBufferQueue {
    fun interface OutputConsumer {
        fun consume(presentationTimeUs: Long, buffer: ParsableByteArray)
    }
}
