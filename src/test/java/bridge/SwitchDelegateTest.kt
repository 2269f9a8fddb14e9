/*
 * Exercises SwitchDelegate, which wraps a target with an index and implements many callback and
 * mapping interfaces, the index choosing what each call does to the target. Most tests build a
 * delegate around a real or fake target, call one interface method and check the target or the
 * returned value. Future-producing cases go through FutureAdapter.getFuture, so the delegate's
 * completer handling decides when the future ends. Capture waits share a notifier that runs
 * listeners inline and one scheduler thread, so a result delivered by the test completes its wait
 * before the call returns.
 */
package bridge

import adapter.FutureAdapter
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.net.Uri
import android.view.View
import geocoding.newCompleter
import androidx.media3.common.FlagSet
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.TrackGroup
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.container.ReorderingBufferQueue
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.RandomTrackSelection
import androidx.media3.extractor.FlacStreamMetadata
import androidx.media3.extractor.mp4.FragmentedMp4Extractor
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleExtractor
import audio.AudioSourceHolder
import camera.*
import com.google.common.util.concurrent.MoreExecutors.directExecutor
import component.Holder
import component.Request
import futures.DoneFutures
import io.flutter.embedding.android.KeyboardManager
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore
import java.lang.reflect.Proxy
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit.SECONDS
import java.util.concurrent.TimeoutException
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import surface.StillCaptureHost
import tasks.TaskResult

@RunWith(RobolectricTestRunner::class)
class SwitchDelegateTest {
    /**
     * The future ends however the delegate's completer handling decides for this target and index.
     */
    private fun future(target: Any?, index: Int) = FutureAdapter.getFuture(SwitchDelegate(target, index))
    /**
     * Runs listeners inline, so onCaptureResult completes a waiting future before it returns.
     */
    private val notifier = ResultNotifier(directExecutor())
    private val scheduler = Executors.newSingleThreadScheduledExecutor()
    /**
     * nanos is the wait limit handed to the controller; the trailing lambda does nothing here.
     */
    private fun controller(nanos: Long) = Controller(nanos, notifier, scheduler) {}

    @Test fun stillCaptureSteps() {
        val c = controller(0)
        val state = PreCaptureState()
        // Index 18 starts pre-capture at once but leaves the future open until the controller's
        // completers get a value.
        val pre = future(PreCaptureHolder(c, state), 18)
        assertTrue(state.preCaptureStarted)
        assertFalse(pre.isDone)
        c.completers.complete("ae")
        assertEquals("ae", pre.get())
        var triggered = false
        // Index 19 runs the controller's trigger lambda and completes at once.
        val post = future(PostCaptureHolder(Controller(0, notifier, scheduler) { triggered = true }), 19)
        assertTrue(triggered && post.isDone)
        val still = SwitchDelegate(null, StillCaptureHost(directExecutor()) { "jpeg" })
        // attachCompleter returns this tag string, and the future later yields the host's "jpeg".
        assertEquals("submitStillCapture", still.attachCompleter(newCompleter().first))
        assertEquals("jpeg", FutureAdapter.getFuture(still).get())
    }

    @Test fun audioRelease() {
        val holder = AudioSourceHolder(directExecutor(), AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 2048))
        // Index 12 completes with null after clearing the holder's record.
        assertNull(future(holder, 12).get())
        assertNull(holder.record)
    }

    @Test fun cameraAvailability() {
        // Index 5 completes with the host state's first value.
        assertEquals("open", future(FragmentHostState("open", directExecutor()), 5).get())
    }

    @Test fun resultWait() {
        // A 5 000 000 000 ns (5 s) limit keeps the wait open, with one listener registered, until
        // a result arrives.
        val f = SwitchDelegate(controller(5_000_000_000), 0).apply(true)
        assertFalse(f.isDone)
        assertEquals(1, notifier.listeners.size)
        notifier.onCaptureResult("3a")
        assertEquals("3a", f.get(1, SECONDS))
        // Delivering the result both completes the future and removes its listener.
        assertTrue(notifier.listeners.isEmpty())
        // 1 500 000 ns is 1.5 ms, far below the 5 s get, so the future fails with a
        // TimeoutException cause.
        val timedOut = SwitchDelegate(controller(1_500_000), 0).apply(true)
        assertTrue(assertThrows(ExecutionException::class.java) { timedOut.get(5, SECONDS) }.cause is TimeoutException)
        // Clears whatever the timed-out wait left registered, so the loop below starts from an
        // empty notifier.
        notifier.listeners.clear()
        for (arg in listOf(null, false)) {
            // A null or false argument skips the wait: the shared NULL_RESULT comes back and no
            // listener is added.
            assertSame(DoneFutures.NULL_RESULT, SwitchDelegate(controller(1), 0).apply(arg))
            assertTrue(notifier.listeners.isEmpty())
        }
    }

    @Test fun mapping() {
        val done = DoneFutures.NULL_RESULT
        // Index 2 with a Transform returns the given done future unchanged.
        assertSame(done, SwitchDelegate(object : function.Transform { override fun apply(o: Any?) = o }, 2).apply(done))
        // combine keeps the second argument and maps it: "a", "b" gives "b!".
        assertEquals("b!", SwitchDelegate(androidx.media3.common.a_2 { "$it!" }, 0).combine("a", "b"))
        val host = ResolverHost { arg, e -> "$arg$e" }
        // Each list element is joined with the first argument: "x" with [1, 2] gives ["x1", "x2"],
        // and a null list gives null.
        assertEquals(listOf("x1", "x2"), SwitchDelegate(host, 1).combine("x", listOf(1, 2)))
        assertNull(SwitchDelegate(host, 1).combine("x", null))
        assertEquals(8L, SwitchDelegate(object : mapping.Mapper { override fun isSupported(propertyId: Int) = true }, 0).applyLong(8L))
        val holder = object : Holder {}
        assertSame(holder, SwitchDelegate(holder, 0).provide(object : Request {}))
    }

    @Test fun media() {
        val cues = CuesWithTiming()
        val extractor = SubtitleExtractor()
        // Index 9 stores the cues as the extractor's only sample; the Renderer at index 1 hands
        // them to its lambda.
        SwitchDelegate(extractor, 9).accept(cues)
        assertSame(cues, extractor.samples.single())
        var rendered: CuesWithTiming? = null
        SwitchDelegate(Renderer { rendered = it }, 1).accept(cues)
        assertSame(cues, rendered)
        val def = ExoTrackSelection.Definition(TrackGroup(3), intArrayOf(0, 2))
        val sel = SwitchDelegate(RandomTrackSelection.Factory(1), 0).createAdaptiveTrackSelection(def) as RandomTrackSelection
        assertSame(def.group, sel.group)
        // Of three tracks with these support values, only the first and the third produce track
        // infos.
        val infos = SwitchDelegate(DefaultTrackSelector.Parameters(false), 0).create(1, def.group, intArrayOf(4, 3, 0x24))
        assertEquals(listOf(0, 2), infos.map { (it as DefaultTrackSelector.TrackInfo).trackIndex })
        val sei = ParsableByteArray(ByteArray(2))
        var got: Pair<Long, ParsableByteArray>? = null
        // consume passes the timestamp 7 and the same buffer on to the output consumer.
        SwitchDelegate(FragmentedMp4Extractor(listOf(ReorderingBufferQueue.OutputConsumer { t, b -> got = t to b })), 0).consume(7, sei)
        assertEquals(7L to sei, got)
        // 1 000 000 µs at 44 100 per second maps to 44 100.
        assertEquals(44_100L, SwitchDelegate(FlacStreamMetadata(44_100, 88_200), 0).timeUsToTargetTime(1_000_000))
        val player = SimpleBasePlayer()
        val flags = FlagSet(4)
        var seen: Pair<Player, FlagSet>? = null
        // onEvents receives the wrapped player and an Events carrying the given flags.
        SwitchDelegate(player, 0).invoke(object : Player.Listener {
            override fun onEvents(player: Player, events: Player.Events) { seen = player to events.flags }
        }, flags)
        assertEquals(player to flags, seen)
        val data = byteArrayOf(1)
        assertSame(data, SwitchDelegate(data, 0).resolve(Uri.parse("data:x")))
    }

    @Test fun zslIntake() {
        val closed = ArrayList<Any>()
        // Every close call records the proxy itself; other calls return null.
        fun image(): ImageProxy = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ImageProxy::class.java)) { p, m, _ ->
            if (m.name == "close") closed.add(p); null } as ImageProxy
        val images = List(3) { image() }
        val zsl = SwitchDelegate(ZslControl(2), 0)
        // With room for 2 and 3 images added, only the oldest, images[0], is closed.
        images.forEach { img -> zsl.onImageAvailable { img } }
        assertSame(images[0], closed.single())
        zsl.onImageAvailable { null }
        // A null image and a throwing reader close nothing more; the exception is logged under
        // ZslControlImpl ending in its class and message.
        zsl.onImageAvailable { throw IllegalStateException("gone") }
        assertEquals(1, closed.size)
        assertTrue(ShadowLog.getLogsForTag("ZslControlImpl").single().msg.endsWith("IllegalStateException = gone"))
    }

    @Test fun flutter() {
        // A View checked against an array holding View's class gives true.
        assertTrue(SwitchDelegate(arrayOf<Class<*>>(View::class.java), 0).run(View(RuntimeEnvironment.getApplication())))
        var answer: Any? = null
        SwitchDelegate(KeyboardManager.Responder.OnKeyEventHandledCallback { answer = it }, 0).onFrameworkResponse(true)
        assertEquals(true, answer)
        val result = object : GeneratedAndroidFirebaseCore.Result<Any?> {
            override fun success(result: Any?) { answer = result }
            override fun error(error: Throwable) { answer = error }
        }
        // A successful task's result is passed to the Firebase result's success.
        SwitchDelegate(result, 0).onComplete(object : TaskResult {
            override fun isSuccessful() = true
            override fun getResult() = "app"
            override fun getException() = null
        })
        assertEquals("app", answer)
    }
}
