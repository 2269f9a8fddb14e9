package processing

import android.graphics.Matrix
import android.graphics.Rect
import camera.ImageProxy

/** A captured image and the request it answers. */
class InputPacket(@JvmField val image: ImageProxy, @JvmField val request: ProcessingRequest)

/** What a capture asked for: the rotation to apply, the crop and the sensor-to-buffer transform. */
class ProcessingRequest(@JvmField val rotationDegrees: Int, @JvmField val cropRect: Rect, @JvmField val sensorToBuffer: Matrix)
