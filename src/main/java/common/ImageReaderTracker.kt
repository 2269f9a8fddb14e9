package common

import camera.ImageProxy
import core.ImageReaderSource

/** Counts the images an image reader announces and hands each acquired image to [onImage]. */
class ImageReaderTracker(private val onImage: (ImageProxy) -> Unit) {
    @JvmField val lock = Any()
    @JvmField var incomingImageCount = 0

    /** Acquires the latest image of [imageReader]; no image means nothing to hand on. */
    fun imageIncoming(imageReader: ImageReaderSource) {
        imageReader.acquireLatestImage()?.let(onImage)
    }
}
