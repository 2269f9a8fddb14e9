package capture

import android.net.Uri
import androidx.concurrent.futures.ResolvableFuture
import camera.CaptureFailure
import camera.ImageProxy
import camera.SaveCallback
import camera.SavedImage
import geocoding.GeocodingTask
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Executor

/** Reports captures to [callback] on [executor]; images are saved to [outputFile]. */
class CaptureDispatcher(@JvmField val executor: Executor, @JvmField val outputFile: File) {
    @JvmField var callback: SaveCallback? = null
}

/**
 * One capture request: the pipeline completes [captureResult] when the capture has happened,
 * [aborted] is set when the request is cancelled, and [finish] marks its outcome as delivered.
 */
class CaptureState(@JvmField val dispatcher: CaptureDispatcher) {
    @Volatile @JvmField var aborted = false
    @JvmField val captureResult: ResolvableFuture<Any?> = ResolvableFuture.create()
    @Volatile @JvmField var finished = false

    fun finish() {
        finished = true
    }
}

/** Receives the pipeline's events for the capture in [state]. */
class CaptureController(@JvmField val state: CaptureState)

/** The capture requests not yet finished. */
class CaptureSession {
    @JvmField val pendingStates: MutableCollection<CaptureState> = ArrayList()
}

/** Writes the image's first plane to the dispatcher's file, closes the image and reports the result. */
class ImageSaveTask(@JvmField val dispatcher: CaptureDispatcher, @JvmField val image: ImageProxy?) : Runnable {
    override fun run() {
        try {
            image!!.use { image ->
                FileOutputStream(dispatcher.outputFile).channel.use { it.write(image.getPlanes()[0].getBuffer()) }
            }
        } catch (e: IOException) {
            GeocodingTask(15, dispatcher, CaptureFailure("Failed to write image", e)).run()
            return
        }
        GeocodingTask(14, dispatcher, SavedImage(Uri.fromFile(dispatcher.outputFile))).run()
    }
}
