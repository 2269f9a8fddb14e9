/*
 * Drives GeocodingTask, a Runnable built from an integer kind, a subject and an argument, where
 * the kind picks what is done with them. Tests build a task, run it directly or hand it to a
 * thread or a future listener, and record what reaches shared observers and sinks in one list, in
 * arrival order. Paths that post to the main looper are checked only after idling it. newCompleter
 * gives tests a completer paired with its future so they can observe completion.
 */
package geocoding

import android.location.Address
import android.media.MediaFormat
import android.os.*
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.E_2
import camera.*
import camera.CaptureError
import camera.CaptureRequest
import capture.*
import com.google.common.util.concurrent.MoreExecutors.directExecutor
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import common.CaptureException
import coordination.CaptureCoordinator
import core.*
import encoder.IEncoder
import io.flutter.plugin.common.*
import invocation.Invocation
import livedata.LiveDataAdapter
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaRecorder
import pigeon.ProxyApiRegistrar
import recorder.*
import recording.*
import streams.*
import java.io.*
import java.nio.ByteBuffer
import java.util.Locale
import java.util.concurrent.*

/** A completer from the library, with the future it completes. */
fun newCompleter(): Pair<CallbackToFutureAdapter.Completer<Any?>, ListenableFuture<Any?>> {
    // getFuture runs the lambda before it returns, so completer is set by the time the pair is
    // built.
    lateinit var completer: CallbackToFutureAdapter.Completer<Any?>
    return CallbackToFutureAdapter.getFuture<Any?> { completer = it; null }.let { completer to it }
}

@RunWith(RobolectricTestRunner::class)
class GeocodingTaskTest {
    /**
     * Collects every observed value, error class, event and error message, in arrival order,
     * within one test.
     */
    private val got = ArrayList<Any?>()
    private val observer = object : StateObserver {
        override fun onValue(value: Any?) { got += value }
        // Only the class is kept, so expected lists can compare errors by equality.
        override fun onError(error: Throwable) { got += error.javaClass }
    }
    private val sink = object : EventChannel.EventSink {
        override fun success(event: Any?) { got += event }
        // Only the message is kept, so an error event shows up as a plain string.
        override fun error(code: String, message: String?, details: Any?) { got += message }
    }
    private inline fun <reified T : Throwable> fails(noinline call: () -> Unit) = assertThrows(T::class.java, call)
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Runs at once on the test thread.
     */
    private fun run(task: Int, subject: Any?, argument: Any?) = GeocodingTask(task, subject, argument).run()

    @Test
    fun geocodeResultsGoToDartUnlessIgnored() {
        val registrar = ProxyApiRegistrar(LocalBinaryMessenger())
        val listener = GeocodeListenerImpl(GeocodingApi(registrar))
        // The handler records the message, which carries the listener and the addresses, and
        // replies with an empty list.
        BasicMessageChannel(registrar.binaryMessenger, "dev.flutter.pigeon.geocoding_android.GeocodeListener.onGeocode", registrar.getCodec())
            .setMessageHandler { message, reply -> got += message; reply.reply(listOf<Any?>()) }
        val addresses = mutableListOf(Address(Locale.US), Address(Locale.UK))
        listener.onGeocode(addresses)
        // The call to Dart is delivered only once the main looper runs, so nothing has arrived
        // yet.
        assertTrue(got.isEmpty())
        idle()
        assertEquals(listOf(listOf(listener, addresses)), got)
        registrar.ignoreCallsToDart = true
        listener.onGeocode(addresses)
        idle()
        // With ignoreCallsToDart set, the second geocode sends nothing and got keeps its single
        // entry.
        assertEquals(1, got.size)
    }

    @Test
    fun cameraTeardown() {
        val coordinator = CaptureCoordinator().apply { resources.active += "camera"; resources.count = 1 }
        val pool = ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, LinkedBlockingQueue())
        val thread = HandlerThread("scheduler").apply { start() }
        val (completer, done) = newCompleter()
        // Kind 3 tears the session down: the coordinator's resources are cleared, the pool shuts
        // down, the scheduler thread ends and the completer finishes.
        run(3, CameraSession({}, CameraRepository(), coordinator, ThreadPoolExecutorHolder(pool), thread), completer)
        // Bounds the wait for the scheduler thread to 5000 ms, so a thread that never ends fails
        // the assertions instead of hanging.
        thread.join(5000)
        assertTrue(coordinator.resources.active.isEmpty() && coordinator.resources.count == 0)
        assertTrue(pool.isShutdown && !thread.isAlive && done.isDone)
    }

    @Test
    fun handoffs() {
        val request = CaptureRequest(1)
        val error = CaptureError(1, CaptureException("x", null, 2))
        val callback = object : CaptureCallback {
            override fun dispatch(request: CaptureRequest) { got += request }
            override fun dispatch(error: CaptureError) { got += error }
        }
        // Kind 2 dispatches the request and kind 5 the error to the callback; kind 6 calls the
        // frame handler with null.
        run(2, request, callback)
        run(5, error, callback)
        run(6, FrameHandler { got += it }, null)
        val bytes = byteArrayOf(1, 2)
        // Without an event sink the bytes are dropped, so only the second kind-25 run adds them.
        run(25, ByteStreamSink(), bytes)
        run(25, ByteStreamSink().apply { eventSink = sink }, bytes)
        // Kind 27 reports the exception as an error, and the sink keeps its message "boom".
        run(27, EventStreamSink().apply { eventSink = sink }, Exception("boom"))
        assertEquals(listOf(request, error, null, bytes, "boom"), got)
        // Kind 7 copies the input stream into the output stream.
        val copy = ByteArrayOutputStream().also { run(7, ByteArrayInputStream(bytes), it) }
        assertArrayEquals(bytes, copy.toByteArray())
        val session = CaptureSession()
        val state = CaptureState(CaptureDispatcher(directExecutor(), File("x"))).also { session.pendingStates += it }
        // Kind 12 removes the state from the session's pending states.
        run(12, session, state)
        assertTrue(session.pendingStates.isEmpty())
        // Kind 4 releases the wrapped media recorder.
        val recorder = android.media.MediaRecorder().also { run(4, VideoRecorder(it), null) }
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).state)
    }

    @Test
    fun captureOutcome() {
        val dispatcher = CaptureDispatcher(directExecutor(), File.createTempFile("capture", ".jpg"))
        var closed = 0
        val image = object : ImageProxy {
            override fun getFormat() = 256
            override fun getWidth() = 1
            override fun getHeight() = 1
            override fun getPlanes() = arrayOf(ImageProxy.PlaneProxy { ByteBuffer.wrap(byteArrayOf(7)) })
            override fun getImageInfo() = object : ImageInfo {}
            override fun close() { closed++ }
        }
        val state = CaptureState(dispatcher)
        val controller = CaptureController(state)
        run(13, dispatcher, null)
        // Kind 15 fails with IllegalStateException at this point, before any callback is set.
        fails<IllegalStateException> { run(15, dispatcher, null) }
        dispatcher.callback = object : SaveCallback {
            override fun onImageSaved(image: SavedImage) { got += image.savedUri!!.path }
            override fun onError(failure: CaptureFailure?) { got += failure }
            override fun onPostviewBitmapAvailable(bitmap: android.graphics.Bitmap?) { got += "postview" }
        }
        // Kind 8 fails while the capture result is unset; setting it, even to null, lets the save
        // go ahead.
        fails<IllegalStateException> { run(8, controller, image) }
        state.captureResult.set(null)
        run(8, controller, image)
        run(10, controller, null)
        run(11, controller, null)
        // Kinds 8, 10 and 11 leave the saved path, the postview marker and a null failure, in that
        // order.
        assertEquals(listOf(dispatcher.outputFile.path, "postview", null), got)
        assertTrue(dispatcher.outputFile.readBytes()[0] == 7.toByte() && state.finished && closed == 1)
        state.aborted = true
        // Once aborted, kinds 8 and 9 add nothing to got, though kind 8 still closes the image.
        run(8, controller, image)
        run(9, controller, SavedImage(null))
        assertTrue(got.size == 3 && closed == 2)
    }

    @Test
    fun recordingLoop() {
        var chunks = 0
        lateinit var task: EncodingTask
        var stopped = false
        val encoder = object : IEncoder {
            override fun start() {}
            override fun encode(bytes: ByteArray) {
                // Pauses the task on the second chunk and stops it on the third, so exactly three
                // chunks are encoded.
                if (++chunks == 2) task.pause() else if (chunks == 3) task.stop()
            }
            override fun stop() { stopped = true }
        }
        task = EncodingTask(MediaRecorder(EventStreamSink().apply { eventSink = sink }), AudioConfig(8000, 16, 2)) { _, _ -> Pair(encoder, MediaFormat()) }
        val started = CountDownLatch(1)
        // Kind 16 runs the task on its own thread and counts down started, so the test waits until
        // the loop is under way.
        Thread(GeocodingTask(16, task, started)).start()
        started.await()
        // The main looper is idled between sleeps so posted events reach the sink; 2 and 1 arrive
        // before the resume, 2 and 3 after it.
        while (got.size < 2) { Thread.sleep(10); idle() }
        task.resume()
        while (got.size < 4) { Thread.sleep(10); idle() }
        assertEquals(listOf(2, 1, 2, 3), got)
        assertTrue(stopped && chunks == 3)
    }

    @Test
    fun camerasFollowSourceUntilReleased() {
        val source = LiveDataSource()
        val camera = LifecycleOwnerHolder(source, ObserverBinding(observer))
        idle()
        source.getState().value = "open"
        val registry = CameraRepository().apply { releasingCameras += camera }
        val (completer, released) = newCompleter()
        registry.deinitCompleter = completer; registry.deinitFuture = released
        // Kind 19 runs once the release future finishes, on the calling thread.
        camera.release().addListener(GeocodingTask(19, registry, camera), directExecutor())
        idle()
        assertEquals(listOf("open"), got)
        assertFalse(source.getState().hasActiveObservers())
        // The released camera leaves the registry, and the deinit completer is used and then
        // cleared along with its future.
        assertTrue(released.isDone && registry.deinitCompleter == null && registry.deinitFuture == null)
    }

    @Test
    fun valuesReachObservers() {
        // Kind 20 passes the future's value to the observer, or for a failure the
        // ExecutionException class.
        run(20, FutureHolder(Futures.immediateFuture(7)), observer)
        run(20, FutureHolder(Futures.immediateFailedFuture<Any?>(IOException())), observer)
        // Kind 22 gives the entry's observer the surface state's value 8.
        run(22, mapOf(observer to 0).entries.first(), SurfaceState(8))
        val holder = LiveDataHolder()
        val (empty, fetched) = List(2) { newCompleter() }
        // Kind 23 subscribes the observer; with no value set yet it logs nothing.
        run(23, holder, observer)
        // Kind 24 with no value set fails the completer, which is why empty's future throws below.
        run(24, holder, empty.first)
        holder.liveData.value = SurfaceState(9)
        run(23, holder, observer)
        run(24, holder, fetched.first)
        // got holds a single 9 although kind 23 ran twice with the same observer; the second 9 is
        // the fetched future's value.
        assertEquals(listOf(7, ExecutionException::class.java, 8, 9, 9), got + fetched.second.get())
        fails<ExecutionException> { empty.second.get() }
    }

    @Test
    fun surfaceTermination() {
        val before = DeferrableSurface.totalCount.get()
        DeferrableSurface().close()
        // Closing a fresh surface leaves totalCount where it was.
        assertEquals(before, DeferrableSurface.totalCount.get())
        val failed = DeferrableSurface()
        failed.terminationFuture.cancel(true)
        // Kind 21 on a surface whose termination future was cancelled fails with
        // IllegalArgumentException.
        fails<IllegalArgumentException> { run(21, failed, "trace") }
    }

    @Test
    fun mediatorAddsSourceOnce() {
        val adapter = LiveDataAdapter().apply { observeForever { got += it } }
        val source = E_2()
        // Kind 28 adds the source to the mediator, so 4 reaches the forever-observer; a second add
        // or a null source throws.
        run(28, adapter, source)
        source.value = 4
        assertEquals(listOf(4), got)
        fails<IllegalArgumentException> { run(28, adapter, source) }
        fails<NullPointerException> { run(28, adapter, null) }
    }

    @Test
    fun invocationCountsDownEvenWhenItFails() {
        val latch = CountDownLatch(1)
        // The kind-99 cast fails, yet the latch is still counted down.
        fails<ClassCastException> { run(99, Invocation("not a result", 10), latch) }
        assertEquals(0, latch.count)
    }
}
