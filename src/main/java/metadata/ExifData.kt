package metadata

import android.media.ExifInterface
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream

/** EXIF attributes read from the bytes of a JPEG image. */
class ExifData @Throws(IOException::class) constructor(input: InputStream) {
    private val exif: ExifInterface

    init {
        val bytes = input.readBytes()
        // ExifInterface only logs data it cannot read, so a stream that is not a JPEG is refused here.
        if (bytes.size < 2 || bytes[0] != 0xFF.toByte() || bytes[1] != 0xD8.toByte()) {
            throw IOException("Not a JPEG image")
        }
        exif = ExifInterface(ByteArrayInputStream(bytes))
    }

    fun getAttributeInt(tag: String, defaultValue: Int): Int = exif.getAttributeInt(tag, defaultValue)
}
