package camera

import android.media.MediaFormat
import android.media.MediaRecorder
import androidx.lifecycle.E_2
import encoder.IEncoder
import recorder.EncodingTask
import recording.AudioConfig

/** A video recording backed by Android's [mediaRecorder]. */
class VideoRecorder(@JvmField val mediaRecorder: MediaRecorder) {
    /** Frees the platform recorder. */
    fun release() {
        mediaRecorder.release()
    }
}

/** Makes the encoder of a recording and the format it takes its input in. */
fun interface EncoderFactory {
    fun createEncoder(config: AudioConfig, task: EncodingTask): Pair<IEncoder, MediaFormat>
}

/** Publishes a value, wrapped in a core.SurfaceState, through [liveData]. */
class LiveDataHolder {
    @JvmField val liveData = E_2()
}
