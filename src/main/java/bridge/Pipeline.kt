package bridge

import androidx.media3.extractor.text.CuesWithTiming

fun interface Pipeline {
    fun combine(arg0: Any?, arg1: Any?): Any?
}

/** Shows subtitle cues. */
fun interface Renderer {
    fun render(cues: CuesWithTiming)
}
