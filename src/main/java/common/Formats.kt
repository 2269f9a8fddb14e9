package common

import android.graphics.ImageFormat

object Formats {
    /** True for the JPEG image formats (plain JPEG and JPEG_R). */
    @JvmStatic
    fun isJpeg(format: Int): Boolean = format == ImageFormat.JPEG || format == ImageFormat.JPEG_R
}
