package meta

import camera.ImageInfo
import impl.CaptureResult

/** Image info that carries the capture result the image was taken with. */
class CaptureResultImageInfo(@JvmField val captureResult: CaptureResult) : ImageInfo
