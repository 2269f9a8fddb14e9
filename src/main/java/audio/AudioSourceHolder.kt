package audio

import android.media.AudioRecord
import java.util.concurrent.Executor

/** An audio source: its [record]er, and the [executor] its work runs on. */
class AudioSourceHolder(@JvmField val executor: Executor, @JvmField var record: AudioRecord?) {
    /** Stops and frees the recorder; once released, a second call does nothing. */
    fun release() {
        val recorder = record ?: return
        record = null
        recorder.release()
    }
}
