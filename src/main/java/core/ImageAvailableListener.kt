package core

import camera.ImageProxy

/** Where camera images come from; acquireLatestImage may throw IllegalStateException. */
fun interface ImageReaderSource {
    fun acquireLatestImage(): ImageProxy?
}

fun interface ImageAvailableListener {
    fun onImageAvailable(imageReader: ImageReaderSource)
}
