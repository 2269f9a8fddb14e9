package image

import android.media.ExifInterface
import metadata.ExifData

/** The EXIF of an image, read through [data]. */
class Exif(private val data: ExifData) {
    /** Clockwise degrees (0, 90, 180, 270) that the EXIF orientation asks for. */
    fun getRotation(): Int = when (data.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
        ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_TRANSVERSE -> 90
        ExifInterface.ORIENTATION_ROTATE_180, ExifInterface.ORIENTATION_FLIP_VERTICAL -> 180
        ExifInterface.ORIENTATION_ROTATE_270, ExifInterface.ORIENTATION_TRANSPOSE -> 270
        else -> 0
    }
}
