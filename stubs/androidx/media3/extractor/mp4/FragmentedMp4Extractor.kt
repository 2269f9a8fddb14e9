// Stand-in for media3's FragmentedMp4Extractor, not served here: its caption outputs and the
// consumer that hands each reordered SEI buffer to them.
package androidx.media3.extractor.mp4

import androidx.media3.common.util.ParsableByteArray
import androidx.media3.container.ReorderingBufferQueue

class FragmentedMp4Extractor(@JvmField val ceaOutputs: List<ReorderingBufferQueue.OutputConsumer>) {
    companion object {
        @JvmStatic
        fun c(extractor: FragmentedMp4Extractor, presentationTimeUs: Long, seiBuffer: ParsableByteArray) {
            for (output in extractor.ceaOutputs) {
                output.consume(presentationTimeUs, seiBuffer)
            }
        }
    }
}
