package camera

import adapter.FutureAdapter
import androidx.concurrent.futures.CallbackToFutureAdapter
import bridge.SwitchDelegate
import state.PlaybackState

/**
 * Waits for a capture result: [future] completes with the first result this listener receives.
 * [checker] names the awaited result; its checks are not served here, so any result is taken.
 */
class CompleterHolder(checker: Any?) : CaptureResultListener {
    // Declared before future: future's resolver (SwitchDelegate index 22) stores the completer here.
    @JvmField var completer: CallbackToFutureAdapter.Completer<Any?>? = null

    @JvmField val future: PlaybackState = FutureAdapter.getFuture(SwitchDelegate(this, 22))

    override fun onCaptureResult(result: Any?) {
        completer?.set(result)
    }
}
