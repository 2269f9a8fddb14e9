package camera

import java.nio.ByteBuffer

/** A camera image; [close] gives its buffer back. */
interface ImageProxy : AutoCloseable {
    fun getFormat(): Int

    fun getWidth(): Int

    fun getHeight(): Int

    fun getPlanes(): Array<PlaneProxy>

    fun getImageInfo(): ImageInfo

    override fun close()

    fun interface PlaneProxy {
        fun getBuffer(): ByteBuffer
    }
}

/** What is known about how an image was taken. */
interface ImageInfo
