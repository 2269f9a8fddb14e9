package camera

import androidx.concurrent.futures.CallbackToFutureAdapter
import java.util.concurrent.Callable

/** Whether the AE precapture has been started. */
class PreCaptureState {
    @JvmField var preCaptureStarted = false
}

class PreCaptureHolder(@JvmField val controller: Controller, @JvmField val state: PreCaptureState)

class PostCaptureHolder(@JvmField val controller: Controller)

/** One still capture whose outcome goes to [completer]; [kind] 0 is the only kind used. */
class StillCaptureTask(@JvmField val kind: Int, @JvmField val completer: CallbackToFutureAdapter.Completer<Any?>) {
    /** Runs [capture] and completes with its result, or with its failure. */
    fun complete(capture: Callable<Any?>) {
        try {
            completer.set(capture.call())
        } catch (e: Exception) {
            completer.setException(e)
        }
    }
}
