/*
 * Packs many small deferred jobs into one Runnable: the constructor stores a case number plus two
 * untyped values, and run casts them to whatever that case needs. Cases 0 and 1 forward geocoder
 * callbacks to Dart over a BasicMessageChannel. Cases 8 to 11 turn image-capture events into
 * follow-up tasks, cases 13 to 15, that reach the SaveCallback on the dispatcher's executor. Case
 * 16 runs the recording loop, and later cases pass state to observers and event sinks. Callers
 * must pair each case with the subject and argument types it casts to, or run throws
 * ClassCastException.
 */
package geocoding

import pigeon.GeocoderUtils
import pigeon.GeocodingException
import pigeon.Invocation

import camera.CameraSession
import camera.CaptureError
import camera.CaptureFailure
import camera.CaptureRequest
import camera.EncoderFactory
import camera.FrameHandler
import camera.ImageProxy
import camera.LiveDataHolder
import camera.PendingFrame
import camera.SaveCallback
import camera.SavedImage
import camera.ThreadPoolExecutorHolder
import camera.VideoRecorder

import capture.CaptureController
import capture.CaptureDispatcher
import capture.CaptureSession
import capture.CaptureState
import capture.ImageSaveTask

import coordination.CaptureCoordinator

import core.CameraRepository
import core.CaptureCallback
import core.DeferrableSurface
import core.FutureHolder
import core.LifecycleOwnerHolder
import core.LiveDataSource
import core.ObserverAdapter
import core.ObserverBinding
import core.StateObserver
import core.SurfaceState

import encoder.IEncoder

import handlers.ForwardingCallback

import livedata.LiveDataAdapter

import logging.Logger

import recorder.EncodingTask
import recorder.MediaRecorder

import recording.EncoderState
import recording.MediaMuxer

import resources.CameraResourceManager

import streams.ByteStreamSink
import streams.EventStreamSink

import threads.ThreadChecker

import util.ResultCallbackAdapter

import android.graphics.Bitmap
import android.location.Geocoder
import android.media.MediaFormat

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.D_2
import androidx.lifecycle.F_2

import app.callbacks.ReplyCallback

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MessageCodec

import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

import kotlin.Pair
import kotlin.Result

/** Runs one of several deferred actions, selected by [task], on [subject] and [argument]. */
class GeocodingTask : Runnable {
    /**
     * Selects the branch in run; 0 to 28 each have their own branch, and any other value runs
     * subject as an Invocation.
     */
    val task: Int
    /**
     * Typed only when run executes, so a wrong subject or argument is not caught at construction.
     */
    val subject: Any?
    val argument: Any?

    constructor(task: Int, subject: Any?, argument: Any?) {
        this.task = task
        this.subject = subject
        this.argument = argument
    }

    override fun run() {
        when (task) {
            0 -> { // Sends GeocodeListener.onError to Dart.
                val geocodeListenerImpl: GeocodeListenerImpl = subject as GeocodeListenerImpl
                val api: GeocodingApi = geocodeListenerImpl.api
                val listener: Geocoder.GeocodeListener = GeocoderUtils.asGeocodeListener(geocodeListenerImpl)
                val callback: GeocodeCallback = GeocodeCallback(0)
                // When ignoreCallsToDart is set, no channel is built and nothing is sent to Dart.
                if (api.getRegistrar().ignoreCallsToDart) {
                    Result.failure<Unit>(GeocodingException("ignore-calls-error", "Calls to Dart are being ignored.", ""))
                } else {
                    val binaryMessenger: BinaryMessenger = api.getRegistrar().binaryMessenger
                    val codec: MessageCodec<Any?> = api.getRegistrar().getCodec()
                    // A new channel is built for each call on the registrar's messenger and codec;
                    // the name must match the one the Dart side handles.
                    val channel: BasicMessageChannel<Any?> = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.geocoding_android.GeocodeListener.onError", codec)
                    // The message is the proxied listener followed by the error string; Dart's
                    // reply goes to a ReplyCallback built with 3 around GeocodeCallback(0).
                    channel.send(listOf(listener, argument as String?), ReplyCallback(callback, 3))
                }
                return
            }

            1 -> { // Sends GeocodeListener.onGeocode to Dart.
                val geocodeListenerImpl: GeocodeListenerImpl = subject as GeocodeListenerImpl
                val api: GeocodingApi = geocodeListenerImpl.api
                val listener: Geocoder.GeocodeListener = GeocoderUtils.asGeocodeListener(geocodeListenerImpl)
                val callback: GeocodeCallback = GeocodeCallback(1)
                // The address list is cast before the ignore check, so a wrong argument type
                // throws even when nothing would be sent.
                val addressesArg: List<*> = argument as List<*>
                if (api.getRegistrar().ignoreCallsToDart) {
                    Result.failure<Unit>(GeocodingException("ignore-calls-error", "Calls to Dart are being ignored.", ""))
                } else {
                    val binaryMessenger: BinaryMessenger = api.getRegistrar().binaryMessenger
                    val codec: MessageCodec<Any?> = api.getRegistrar().getCodec()
                    val channel: BasicMessageChannel<Any?> = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.geocoding_android.GeocodeListener.onGeocode", codec)
                    // Same two-element shape as case 0, with the addresses in place of the error;
                    // replies go through ReplyCallback built with 4 around GeocodeCallback(1).
                    channel.send(listOf(listener, addressesArg), ReplyCallback(callback, 4))
                }
                return
            }

            2 -> {
                // Hands the request to the callback's dispatch; case 5 does the same with a
                // CaptureError.
                val request: CaptureRequest = subject as CaptureRequest
                (argument as CaptureCallback).dispatch(request)
            }

            3 -> { // Clears the camera resources, stops the executor and completes the shutdown.
                val cameraSession: CameraSession = subject as CameraSession
                val completer = argument as CallbackToFutureAdapter.Completer<Any?>
                val captureCoordinator: CaptureCoordinator = cameraSession.coordinator
                val resourceManager: CameraResourceManager = captureCoordinator.resources
                // The four collections and the count are reset together under the resource lock,
                // so code that takes the same lock never sees a partly cleared manager.
                synchronized(resourceManager.lock) {
                    resourceManager.entries.clear()
                    resourceManager.active.clear()
                    resourceManager.released.clear()
                    resourceManager.pending.clear()
                    resourceManager.count = 0
                }
                captureCoordinator.stateTracker.reset()
                // Without a scheduler thread, only the resources and the state tracker are reset
                // before the completer call.
                if (cameraSession.schedulerThread != null) {
                    val executor: Executor? = cameraSession.cameraExecutor
                    if (executor is ThreadPoolExecutorHolder) {
                        synchronized(executor.lock) {
                            // The isShutdown check under the executor lock keeps a second teardown
                            // from calling shutdown again.
                            if (!executor.threadPool.isShutdown()) {
                                executor.threadPool.shutdown()
                            }
                        }
                    }
                    // The scheduler thread is quit only after the pool has been shut down.
                    cameraSession.schedulerThread!!.quit()
                }
                completer.set(null)
                return
            }

            4 -> {
                (subject as VideoRecorder).release()
                // The second recorder is optional; a null argument releases only the subject.
                val secondRecorder: VideoRecorder? = argument as VideoRecorder?
                if (secondRecorder != null) {
                    secondRecorder.release()
                }
                return
            }

            5 -> {
                val error: CaptureError = subject as CaptureError
                (argument as CaptureCallback).dispatch(error)
            }

            6 -> {
                (subject as FrameHandler).handle(argument as PendingFrame?)
            }

            7 -> {
                org.apache.tika.embedder.ExternalEmbedder.a(
                    subject as InputStream,
                    argument as OutputStream
                )
            }

            8 -> { // onImageCaptured()
                // Cases 8 to 11 share a pattern: read the controller's CaptureState, check the
                // thread, and, unless the request was aborted, finish the state and post the
                // outcome to the dispatcher's executor.
                val captureState: CaptureState = (subject as CaptureController).state
                ThreadChecker.checkThread()
                // An aborted request still gets its image, which is closed here because no save
                // task is created to use it; a null image makes the !! throw.
                val aborted: Boolean = captureState.aborted
                val image: ImageProxy? = argument as ImageProxy?
                if (aborted) {
                    // If the request has been aborted, the image will not be stored.
                    image!!.close()
                } else {
                    // The capture result future must already be done before finish is called;
                    // cases 9 and 11 apply the same guard.
                    ResultCallbackAdapter.checkState(
                        captureState.captureResult.isDone(),
                        "onImageCaptured() must be called before onFinalResult()"
                    )

                    captureState.finish()
                    val dispatcher: CaptureDispatcher = captureState.dispatcher
                    val imageSavePendingResult: ImageSaveTask =
                        ImageSaveTask(dispatcher, image)
                    // Saving runs on the dispatcher's executor rather than on the calling thread.
                    dispatcher.executor.execute(imageSavePendingResult)
                }
                return
            }

            9 -> { // onFinalResult()
                val captureState: CaptureState = (subject as CaptureController).state
                ThreadChecker.checkThread()
                if (!captureState.aborted) {
                    ResultCallbackAdapter.checkState(
                        captureState.captureResult.isDone(),
                        "onImageCaptured() must be called before onFinalResult()"
                    )
                    captureState.finish()
                    val dispatcher: CaptureDispatcher = captureState.dispatcher
                    // Re-posted as case 14, so onImageSaved runs on the dispatcher's executor.
                    val callback: GeocodingTask =
                        GeocodingTask(14, dispatcher, argument as SavedImage?)
                    dispatcher.executor.execute(callback)
                }
                return
            }

            10 -> { // onPostview()
                val captureState: CaptureState = (subject as CaptureController).state
                ThreadChecker.checkThread()
                if (!captureState.aborted) {
                    val dispatcher: CaptureDispatcher = captureState.dispatcher
                    // Postview bitmaps skip both the guard and finish, and go straight to case 13.
                    val callback: GeocodingTask = GeocodingTask(13, dispatcher, argument as Bitmap?)
                    dispatcher.executor.execute(callback)
                }
                return
            }

            11 -> { // onCaptureFailure()
                val captureState: CaptureState = (subject as CaptureController).state
                ThreadChecker.checkThread()
                if (!captureState.aborted) {
                    ResultCallbackAdapter.checkState(
                        captureState.captureResult.isDone(),
                        "onImageCaptured() must be called before onFinalResult()"
                    )
                    captureState.finish()
                    val failure: CaptureFailure? = argument as CaptureFailure?
                    ThreadChecker.checkThread()
                    val dispatcher: CaptureDispatcher = captureState.dispatcher
                    // The failure, possibly null, is re-posted as case 15, which reaches
                    // SaveCallback.onError.
                    val callback: GeocodingTask =
                        GeocodingTask(15, dispatcher, failure)
                    dispatcher.executor.execute(callback)
                }
                return
            }

            // Drops this CaptureState from the session's pending states; the result of remove is
            // not used.
            12 -> (subject as CaptureSession).pendingStates.remove(argument as CaptureState)
            13 -> { // onPostviewBitmapAvailable()
                val callback: SaveCallback? = (subject as CaptureDispatcher).callback
                // Without a SaveCallback the postview bitmap is dropped silently, whereas cases 14
                // and 15 throw when the callback is missing.
                if (callback != null) {
                    callback.onPostviewBitmapAvailable(
                        argument as Bitmap?
                    )
                }
                return
            }

            14 -> { // onImageSaved()
                // Throws NullPointerException if either the callback or the saved image is null.
                val callback: SaveCallback = (subject as CaptureDispatcher).callback!!
                callback.onImageSaved((argument as SavedImage?)!!)
                return
            }

            15 -> { // onError()
                // Unlike case 13, a missing callback throws IllegalStateException here.
                val callback: SaveCallback = (subject as CaptureDispatcher).callback
                    ?: throw IllegalStateException("One and only one callback is allowed.")
                callback.onError(argument as CaptureFailure?)
                return
            }

            16 -> { // Starts recording and feeds the recorded bytes to the encoder until stopped.
                val encodingTask: EncodingTask = subject as EncodingTask
                val recorder: MediaRecorder = encodingTask.listener
                // The latch is counted down after startup succeeds and again in finally, so a
                // waiter needing one count is released on a successful start or on a setup
                // failure.
                val waiter: CountDownLatch = argument as CountDownLatch
                try {
                    // Setup order: the muxer is stored and its audioRecord started before the
                    // encoder is stored and started, and onStarted fires last, so the loop below
                    // always has both to use.
                    val factory: EncoderFactory = encodingTask.createEncoderFactory()
                    val config = encodingTask.config

                    val creatorPair: Pair<IEncoder, MediaFormat> =
                        factory.createEncoder(config, encodingTask)

                    val encoder: IEncoder = creatorPair.first
                    val outputFormat: MediaFormat = creatorPair.second
                    val mediaMuxer: MediaMuxer = MediaMuxer(
                        config,
                        outputFormat
                    )
                    encodingTask.muxer = mediaMuxer
                    mediaMuxer.audioRecord.startRecording()
                    encodingTask.encoder = encoder
                    encoder.start()
                    encodingTask.onStarted()

                    // Signal start of encoding task
                    waiter.countDown()

                    // Each pass either waits on resumeSignal while paused, skips an empty read, or
                    // encodes one chunk; the loop ends once isRunning turns false.
                    while (encodingTask.isRunning()) {
                        if (encodingTask.encoder != null && encodingTask.paused.get()) {
                            // Report the pause and wait until recording resumes
                            recorder.stateListener.onStateChanged(EncoderState.PAUSE)
                            // Blocks until resumeSignal is released, then the loop re-checks
                            // isRunning and paused before reading again.
                            encodingTask.resumeSignal.acquire()
                            continue
                        }

                        val bytes: ByteArray = encodingTask.muxer!!.read()
                        if (bytes.isEmpty()) {
                            continue
                        }
                        encodingTask.encoder!!.encode(bytes)
                    }
                } catch (e: Exception) {
                    // Any exception from setup or the loop goes to the recorder's onError, and
                    // release in finally runs on both paths.
                    recorder.onError(e)
                } finally {
                    waiter.countDown()
                    encodingTask.release()
                }
                return
            }

            17 -> {
                val provider: LifecycleOwnerHolder = subject as LifecycleOwnerHolder
                // Case 17 detaches the observer from the holder's source state; case 18 attaches
                // one with observeForever.
                provider.getSource().getState().removeObserver(argument as F_2?)
                return
            }

            18 -> {
                (subject as LiveDataSource).getState().observeForever(argument as ObserverBinding?)
                return
            }

            19 -> { // Remove a released camera
                val repository: CameraRepository = subject as CameraRepository
                val camera: LifecycleOwnerHolder = argument as LifecycleOwnerHolder

                // The camera removal and the deinit fields change together under the repository
                // lock.
                synchronized(repository.lock) {
                    repository.releasingCameras.remove(camera)

                    // Clean up if there are no more releasing cameras.
                    if (repository.releasingCameras.isEmpty()) {
                        repository.deinitCompleter!!.set(null)
                        repository.deinitCompleter = null
                        repository.deinitFuture = null
                    }
                }
                return
            }

            20 -> {
                val state: StateObserver = argument as StateObserver
                val future: FutureHolder = subject as FutureHolder
                try {
                    // Either of the two caught exceptions goes to onError instead of onValue; any
                    // other exception propagates out of run.
                    state.onValue(future.result.value)
                } catch (e: ExecutionException) {
                    state.onError(e)
                } catch (e: InterruptedException) {
                    state.onError(e)
                }
                return
            }

            21 -> { // Waits for the surface to terminate; the argument is the caller's stack trace.
                val surface: DeferrableSurface = subject as DeferrableSurface
                val stackTraceError: String? = argument as String?
                try {
                    // Blocks until the surface's termination future completes; on success the
                    // shared total count drops by one and is logged along with the used count.
                    surface.terminationFuture.get()

                    surface.logCounts(
                        DeferrableSurface.totalCount.decrementAndGet(),
                        DeferrableSurface.usedCount.get(),
                        "Surface terminated"
                    )
                } catch (exception: Exception) {
                    // On any failure the caller's stack trace is logged first, then an
                    // IllegalArgumentException is thrown from run, carrying closed and useCount
                    // read under the surface lock.
                    Logger.log(
                        "DeferrableSurface",
                        "Unexpected surface termination for $surface\nStack Trace:\n$stackTraceError"
                    )

                    synchronized(surface.lock) {
                        throw IllegalArgumentException(
                            String.format(
                                "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                                surface,
                                surface.closed,
                                surface.useCount
                            ),
                            exception
                        )
                    }
                }
                return
            }

            22 -> {
                // The subject is a map entry whose key is the observer that receives the state's
                // value.
                val key: StateObserver = (subject as Map.Entry<*, *>).key as StateObserver
                val state: SurfaceState = argument as SurfaceState
                key.onValue(state.value)
                return
            }

            23 -> { // Passes the current value, if any, to the observer
                // With no value yet, the observer gets no call, unlike case 24, which reports an
                // error.
                val currentValue: SurfaceState? =
                    (subject as LiveDataHolder).liveData.value as SurfaceState?
                if (currentValue != null) {
                    val listener: StateObserver = argument as StateObserver
                    listener.onValue(currentValue.value)
                }
                return
            }

            24 -> { // Get the current value of the LiveDataHolder. If not initialized, return an error.
                val holder: LiveDataHolder = subject as LiveDataHolder
                val currentValue: SurfaceState? = holder.liveData.value as SurfaceState?
                val completer = argument as CallbackToFutureAdapter.Completer<Any?>
                if (currentValue == null) {
                    completer.setException(IllegalStateException("Observable has not yet been initialized with a value."))
                } else {
                    completer.set(currentValue.value)
                }
                return
            }

            25 -> { // Sends recorded bytes to the event sink.
                // A null eventSink drops the data without error; cases 26 and 27 behave the same
                // way.
                val eventSink: EventChannel.EventSink? = (subject as ByteStreamSink).eventSink
                if (eventSink != null) {
                    val data: ByteArray? = argument as ByteArray?
                    eventSink.success(data)
                }
                return
            }

            26 -> { // Sends a state change to the event sink.
                val eventSink: EventChannel.EventSink? = (subject as EventStreamSink).eventSink
                if (eventSink != null) {
                    val state: EncoderState = argument as EncoderState
                    // The sink receives the state's value, not the EncoderState itself.
                    eventSink.success(state.value)
                }
                return
            }

            27 -> { // Sends an error to the event sink.
                val eventSink: EventChannel.EventSink? = (subject as EventStreamSink).eventSink
                if (eventSink != null) {
                    val error: Exception = argument as Exception
                    // Errors go out with code "-1", the exception's message, and the exception
                    // itself as details.
                    eventSink.error("-1", error.message, error)
                }
                return
            }

            28 -> { // Adds the source to the adapter, observing it while the adapter has active observers.
                val adapter: LiveDataAdapter = subject as LiveDataAdapter
                // A new ForwardingCallback and ObserverAdapter pair is built on every run, each
                // with 1 as its second argument.
                val forwarder: ForwardingCallback = ForwardingCallback(adapter, 1)
                val sourceObserver: ObserverAdapter =
                    ObserverAdapter(forwarder, 1)
                val source: androidx.lifecycle.E_2? = argument as androidx.lifecycle.E_2?
                if (source == null) {
                    throw NullPointerException("source cannot be null")
                } else {
                    val wrapper: D_2 = D_2(source, sourceObserver)

                    // putIfAbsent keeps the first wrapper stored for a source; a new wrapper is
                    // observed only when it was inserted and the adapter already has active
                    // observers.
                    val existingSource: D_2? = adapter.sources.putIfAbsent(source, wrapper)

                    // If the same source was added with a different observer, throw.
                    if (existingSource != null && existingSource.b !== sourceObserver) {
                        throw IllegalArgumentException("This source was already added with the different observer")
                    } else if (existingSource == null && adapter.hasActiveObservers()) {
                        source.observeForever(wrapper)
                    }
                }
                return
            }

            else -> {
                val invocation: Invocation = subject as Invocation
                val waiter: CountDownLatch? = argument as CountDownLatch?
                try {
                    // The latch is counted down in finally, so a thread waiting on it wakes even
                    // when the invocation throws.
                    invocation.run()
                } finally {
                    waiter!!.countDown()
                }
            }
        }
    }
}
