/*
 * Declares two single-method interfaces: one combines two values into one, the other takes timed
 * subtitle cues.
 */
package bridge

import androidx.media3.extractor.text.CuesWithTiming

fun interface Pipeline {
    fun combine(first: Any?, second: Any?): Any?
}

/** Shows subtitle cues. */
fun interface Renderer {
    fun render(cues: CuesWithTiming)
}
