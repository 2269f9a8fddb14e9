package core

import camera.CaptureError
import camera.CaptureRequest

/** Learns of capture requests as they start and of the errors they end with. */
interface CaptureCallback {
    fun dispatch(request: CaptureRequest)

    fun dispatch(error: CaptureError)
}
