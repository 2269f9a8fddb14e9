package camera

/** Zero-shutter-lag control: keeps the latest camera images in [imageBuffer]. */
class ZslControl(capacity: Int) {
    @JvmField val imageBuffer = ImageRingBuffer(capacity)
}

/** Holds at most [capacity] images; when full, the oldest is closed to make room. */
class ImageRingBuffer(private val capacity: Int) {
    private val images = ArrayDeque<ImageProxy>()

    @Synchronized
    fun onImageAcquired(image: ImageProxy) {
        if (images.size >= capacity) {
            images.removeFirst().close()
        }
        images.addLast(image)
    }
}
