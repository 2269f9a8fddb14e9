package audio

import androidx.concurrent.futures.CallbackToFutureAdapter
import camera.CaptureResultListener
import camera.ResultNotifier

/** Shared Runnable: [kind] selects which action runs on [first] and [second]. */
class Task(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : Runnable {
    override fun run() {
        when (kind) {
            // Releases the audio source, then completes with null, or with the failure.
            2 -> {
                val completer = second as CallbackToFutureAdapter.Completer<Any?>
                try {
                    (first as AudioSourceHolder).release()
                    completer.set(null)
                } catch (e: Exception) {
                    completer.setException(e)
                }
            }
            // 29: the wait is over, so the listener stops receiving results.
            else -> (first as ResultNotifier).removeResultListener(second as CaptureResultListener)
        }
    }
}
