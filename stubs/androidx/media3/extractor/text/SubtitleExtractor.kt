// Stand-in for media3's SubtitleExtractor, not served here: its samples and the parser
// callback that adds each parsed cue group to them.
package androidx.media3.extractor.text

class SubtitleExtractor {
    @JvmField val samples = ArrayList<CuesWithTiming>()

    companion object {
        @JvmStatic
        fun a(extractor: SubtitleExtractor, cues: CuesWithTiming) {
            extractor.samples.add(cues)
        }
    }
}
