package output

import android.graphics.Matrix
import android.graphics.Rect
import android.util.Size
import camera.ImageProxy
import image.Exif
import impl.CaptureResult

/** A captured image with the crop, rotation and sensor-to-buffer transform that still apply to it. */
class ProcessedImage(
    @JvmField val image: ImageProxy,
    @JvmField val exif: Exif?,
    @JvmField val format: Int,
    @JvmField val size: Size,
    @JvmField val cropRect: Rect,
    @JvmField val rotationDegrees: Int,
    @JvmField val sensorToBuffer: Matrix,
    @JvmField val captureResult: CaptureResult,
)
