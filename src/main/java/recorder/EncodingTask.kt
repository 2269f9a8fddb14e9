package recorder

import android.os.Handler
import android.os.Looper
import camera.EncoderFactory
import encoder.IEncoder
import geocoding.GeocodingTask
import recording.AudioConfig
import recording.EncoderState
import recording.MediaMuxer
import streams.EventStreamSink
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicBoolean

/** Learns of a recording's state changes. */
fun interface StateListener {
    fun onStateChanged(state: EncoderState)
}

/** Reports a recording's states and errors to Dart through [events], on the main thread. */
class MediaRecorder(@JvmField val events: EventStreamSink) {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmField val stateListener = StateListener { mainHandler.post(GeocodingTask(26, events, it)) }

    fun onError(e: Exception) {
        mainHandler.post(GeocodingTask(27, events, e))
    }
}

/**
 * One recording, whose loop (GeocodingTask 16) reads the microphone through [muxer] and feeds
 * [encoder] until [stop]; [pause] and [resume] hold and release it.
 */
class EncodingTask(
    @JvmField val listener: MediaRecorder,
    @JvmField val config: AudioConfig,
    private val encoderFactory: EncoderFactory
) {
    @JvmField var muxer: MediaMuxer? = null
    @JvmField var encoder: IEncoder? = null
    @JvmField val paused = AtomicBoolean()
    @JvmField val resumeSignal = Semaphore(0)
    private val running = AtomicBoolean(true)
    private val released = AtomicBoolean()

    fun createEncoderFactory(): EncoderFactory = encoderFactory

    fun isRunning(): Boolean = running.get()

    fun onStarted() {
        listener.stateListener.onStateChanged(EncoderState.RECORD)
    }

    fun pause() {
        paused.set(true)
    }

    fun resume() {
        paused.set(false)
        listener.stateListener.onStateChanged(EncoderState.RECORD)
        resumeSignal.release()
    }

    fun stop() {
        running.set(false)
        resumeSignal.release()
    }

    /** Frees the microphone and the encoder, once, and reports the stop. */
    fun release() {
        if (!released.compareAndSet(false, true)) {
            return
        }
        muxer?.release()
        encoder?.stop()
        listener.stateListener.onStateChanged(EncoderState.STOP)
    }
}
