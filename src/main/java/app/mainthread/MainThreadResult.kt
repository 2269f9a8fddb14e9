package app.mainthread

import invocation.Invocation
import camera.ErrorPoster

import android.os.Handler
import android.os.Looper

import io.flutter.plugin.common.MethodChannel

/// Wraps a [MethodChannel.Result] so reply happens on the Android main thread.
/// Calling [success], [error], or [notImplemented] from a background thread
/// posts the reply to the main Looper automatically.
class MainThreadResult(val delegate: MethodChannel.Result) : MethodChannel.Result {

    /**
     * The handler is bound to the main looper when this object is built.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    override fun success(result: Any?) {
        // Replies are always posted, even when already on the main thread, so they run on a later
        // loop pass.
        mainHandler.post(MainThreadTask(0, this, result))
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        mainHandler.post(ErrorPoster(1, this, errorCode, errorMessage, errorDetails))
    }

    override fun notImplemented() {
        mainHandler.post(Invocation(this, 10))
    }
}
