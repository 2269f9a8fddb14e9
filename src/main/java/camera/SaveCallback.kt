package camera

import android.graphics.Bitmap
import android.net.Uri

/** Why a capture failed. */
class CaptureFailure(message: String, cause: Throwable?) : Exception(message, cause)

/** Where a captured image was saved. */
class SavedImage(@JvmField val savedUri: Uri?)

/** Receives the outcome of one capture. */
interface SaveCallback {
    fun onImageSaved(image: SavedImage)

    fun onError(failure: CaptureFailure?)

    fun onPostviewBitmapAvailable(bitmap: Bitmap?)
}

/** Takes a frame that is ready to be drawn. */
fun interface FrameHandler {
    fun handle(frame: PendingFrame?)
}
