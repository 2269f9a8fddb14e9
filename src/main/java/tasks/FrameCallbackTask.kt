package tasks

import camera.PendingFrame

/** Shared Runnable: kind 5 (renderer, request) is a cancelled input request handing its Surface back. */
class FrameCallbackTask(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : Runnable {
    override fun run() {
        (second as PendingFrame).returnSurface()
    }
}
