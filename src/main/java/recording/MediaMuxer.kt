package recording

import android.media.AudioRecord
import android.media.MediaFormat
import android.media.MediaRecorder

/** The microphone settings of a recording. */
class AudioConfig(@JvmField val sampleRate: Int, @JvmField val channelConfig: Int, @JvmField val encoding: Int)

/** A recording state as sent to Dart: its [value]. */
enum class EncoderState(val value: Int) { PAUSE(1), RECORD(2), STOP(3) }

/** Reads microphone audio in chunks of the encoder's input size ([format]'s max input size, if set). */
class MediaMuxer(config: AudioConfig, format: MediaFormat) {
    private val minBufferSize = AudioRecord.getMinBufferSize(config.sampleRate, config.channelConfig, config.encoding)
    private val chunkSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE, minBufferSize)

    @JvmField val audioRecord = AudioRecord(
        MediaRecorder.AudioSource.MIC,
        config.sampleRate,
        config.channelConfig,
        config.encoding,
        maxOf(minBufferSize, chunkSize) * 2
    )

    /** The bytes read now; empty when none were. */
    fun read(): ByteArray {
        val buffer = ByteArray(chunkSize)
        val read = audioRecord.read(buffer, 0, buffer.size)
        return if (read > 0) buffer.copyOf(read) else ByteArray(0)
    }

    /** Stops and frees the microphone. */
    fun release() {
        audioRecord.release()
    }
}
