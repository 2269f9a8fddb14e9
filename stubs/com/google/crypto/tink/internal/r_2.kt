// Stand-in for r_2 (a capture node fed by image-reader callbacks), not served here.
package com.google.crypto.tink.internal

import camera.ImageProxy
import capture.CaptureError

/** [a] is the pending capture request or null; g passes an image on, i a failure of the request. */
class r_2(private val onImage: (ImageProxy) -> Unit, private val onError: (CaptureError) -> Unit) {
    @JvmField var a: Any? = null

    fun g(image: ImageProxy) = onImage(image)

    fun i(error: CaptureError) = onError(error)
}
