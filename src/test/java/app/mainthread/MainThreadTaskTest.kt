/*
 * Drives MainThreadTask, one Runnable built from an integer kind and two arguments, where the kind
 * selects what is done with the arguments. Each test builds a task, runs it at once on the test
 * thread, and checks the effect on plain test objects, so each kind is checked in isolation. Kinds
 * that hand work to an executor are given one that runs it inline, and those that post to the main
 * looper are checked after idling or reading the looper's schedule.
 */
package app.mainthread

import android.app.job.JobParameters
import android.graphics.SurfaceTexture
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.util.Size
import android.view.Surface
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.SettableFuture
import geocoding.newCompleter
import androidx.fragment.app.O_2
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.audio.AudioManagerCompat
import androidx.media3.common.util.ConditionVariable
import backhandling.BackDispatcher
import camera.FragmentHostState
import camera.PendingFrame
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import executors.TaskExecutor
import gl.GlRenderer
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import player.*
import playback.PlaybackState
import preview.PreviewRenderer
import processing.*
import requests.*
import results.ResultCallbackHolder
import strictmode.StrictModeViolation
import tracking.*
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class MainThreadTaskTest {
    /**
     * Runs on the calling thread, so each kind's effect can be checked on the next line.
     */
    private fun run(kind: Int, a: Any?, b: Any?) = MainThreadTask(kind, a, b).run()
    private val log = ArrayList<Any?>()
    /**
     * Runs each command inline on the caller, so work a kind hands to this executor has finished
     * before run returns.
     */
    private val direct = TaskExecutor { it.run() }

    @Test
    fun completesThenCancels() {
        // Kind 1 completes the completer with null and cancels the future.
        val (c, done) = newCompleter(); val f = SettableFuture.create<Any?>()
        run(1, c, f)
        assertNull(done.get()); assertTrue(f.isCancelled)
    }

    @Test
    fun forwardsOneCall() {
        // Kind 12 passes the list to the held result's success, kind 23 hands the runnable to the
        // executor, and kind 24 gives the event to the hub, in that order.
        run(12, ResultCallbackHolder(object : MethodChannel.Result {
            override fun success(result: Any?) { log += result }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
            override fun notImplemented() {}
        }), arrayListOf(1))
        run(23, direct, Runnable { log += 2 })
        val event = PlayerEvent()
        run(24, EventHub { log += it }, event)
        assertEquals(listOf(arrayListOf(1), 2, event), log)
    }

    @Test
    fun deliversCacheResultInOrder() {
        val req = CacheRequest { log += "e" + (log.size) }
        val res = CacheResult(null) { log += req.result }
        // The null first shows that the result's own runnable ran while req.result was still
        // unset; "e1" shows that the request's callback ran second, when the log already held one
        // entry.
        run(3, req, res)
        assertEquals(listOf(null, "e1"), log); assertSame(res, req.result)
    }

    @Test
    fun finishesAndRedispatchesCacheRequests() {
        val q = CacheQueue { log += it }
        val old = CacheRequest {}; val req = CacheRequest {}; val bare = CacheRequest {}
        // req is both in flight and under key "k", while bare sits under the null key, so the two
        // passes start from different positions in the queue.
        q.finished += old; q.inFlight += req; q.byKey["k"] = req; q.byKey[null] = bare
        req.result = CacheResult(CacheEntry("k", CacheEntryPolicy { false })) {}
        run(4, q, req)
        run(4, q, bare)
        // The first three dispatches are checked in order; the rest only as a set, because their
        // order is not checked.
        assertEquals(listOf(req, old, bare), log.take(3)); assertEquals(setOf(old, req), log.drop(3).toSet())
        // After both passes every request is in finished and nothing is in flight, and only bare's
        // null-key entry survives, so the pass for req removed its "k" entry.
        assertEquals(setOf(old, req, bare), q.finished); assertTrue(q.inFlight.isEmpty()); assertEquals(mapOf(null to bare), q.byKey)
    }

    @Test
    fun addsAndClosesOutputs() {
        val r = SurfaceRenderer(GlRenderer(1, 2, 3), direct, null)
        val l = RendererListener {}
        // Kind 5 adds the listener to the renderer's frame listeners.
        run(5, r, l)
        val surface = Surface(SurfaceTexture(9))
        val out = SurfaceOutputImpl(surface)
        // The completer is kept on the output, so the close future finishes only when the output's
        // close path calls it; isDone after kind 8 shows that it did.
        val closed = CallbackToFutureAdapter.getFuture { out.closeFutureCompleter = it; null }
        // Kind 6 maps the output to its surface and passes that surface on to the GL renderer.
        run(6, r, out)
        assertEquals(listOf(l), r.frameListeners); assertSame(surface, r.outputSurfaces[out]); assertEquals(listOf(surface), r.renderer.outputs)
        // Kind 8 removes the output from both the map and the GL renderer's outputs.
        run(8, out, out.listener)
        assertTrue(r.outputSurfaces.isEmpty()); assertTrue(r.renderer.outputs.isEmpty()); assertTrue(closed.isDone)
    }

    @Test
    fun providesInputSurfacesOnlyOnTheInitialisedGlThread() {
        val req = PendingFrame(Size(4, 3))
        // With an executor that never runs its work, kind 7 still fails with
        // IllegalStateException.
        assertThrows(IllegalStateException::class.java) { run(7, SurfaceRenderer(GlRenderer(1, 2, 3), {}, null), req) }
        val r = SurfaceRenderer(GlRenderer(1, 2, 3), { thread(block = it::run).join() }, null)
        // This executor runs work on a separate thread, so kind 7 called from the test thread
        // fails with the quoted message.
        assertEquals("Method call must be on the GL thread", assertThrows(IllegalStateException::class.java) { run(7, r, req) }.message)
        val p = PreviewRenderer(GlRenderer(1, 2, 3), direct, null)
        // Kind 10 on a preview renderer takes one frame flagged true and one not; both are counted
        // and both textures end up set.
        run(10, p, PendingFrame(Size(4, 3), true)); run(10, p, PendingFrame(Size(4, 3)))
        assertEquals(2, p.inputCount); assertNotNull(p.frontTexture); assertNotNull(p.backTexture)
        val r2 = SurfaceRenderer(GlRenderer(1, 2, 3), direct, null)
        // With an inline executor both frames are accepted, and the pending frame gets a surface.
        run(7, r2, req); run(7, r2, PendingFrame(Size(4, 3)))
        assertEquals(2, r2.inputCount); assertNotNull(req.surface)
    }

    @Test
    fun finishesJobWithoutReschedule() {
        val s = Robolectric.buildService(JobInfoSchedulerService::class.java).create().get()
        s.onStartJob(JobParameters(null, "", 1, null, null, null, 0, false, false, false, null, null, null))
        // Idling lets any work the service posted to the main looper run before the job state is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(s).isJobFinished); assertFalse(shadowOf(s).isRescheduleNeeded)
    }

    @Test
    fun rethrowsStrictModeViolation() {
        val v = StrictModeViolation("x")
        // Kind 13 rethrows the very violation it was given and first logs it at error level under
        // the fragment strict-mode tag, naming "F".
        assertSame(v, assertThrows(StrictModeViolation::class.java) { run(13, "F", v) })
        val e = ShadowLog.getLogsForTag("FragmentStrictMode").single()
        assertEquals(Log.ERROR to "Policy violation with PENALTY_DEATH in F", e.type to e.msg); assertSame(v, e.throwable)
    }

    @Test
    fun checksTheActionHandler() {
        // Kind 14 accepts a host state whose first value implements actions.ActionHandler; a
        // String in that place fails with ClassCastException.
        run(14, null, FragmentHostState(object : actions.ActionHandler {}, null))
        assertThrows(ClassCastException::class.java) { run(14, null, FragmentHostState("x", null)) }
    }

    @Test
    fun runsLibraryTrampolines() {
        val p = SimpleBasePlayer(); val st = PlaybackState()
        // Kind 15 stores the state on the player; kind 16 opens the condition variable and leaves
        // an audio manager set in AudioManagerCompat.
        run(15, p, st)
        val cv = ConditionVariable()
        run(16, org.robolectric.RuntimeEnvironment.getApplication(), cv)
        assertSame(st, p.state); assertTrue(cv.isOpen); assertNotNull(AudioManagerCompat.audioManager)
    }

    @Test
    fun refreshesOnlyTheCurrentPlayerAndSetsItsSurface() {
        val core = MediaPlayerCore { log += it }
        val ref = PlayerRef(); core.currentPlayer = ref
        // Kind 25 acts only when the given ref is the core's current player, so the fresh
        // PlayerRef logs nothing and only ref appears.
        run(25, core, PlayerRef())
        run(25, core, ref)
        assertEquals(listOf(ref), log)
        val s = Surface(SurfaceTexture(1))
        // Kind 27 reaches the core through the renderer state and its surface holder, and sets the
        // surface on it.
        run(27, RendererState(VideoSurfaceHolder(core)), s)
        assertSame(s, core.surface)
    }

    @Test
    fun removesAndAddsBackObservers() {
        val owner = BackStackEntry(); val e = ObserverRegistryEntry(ObserverRegistry())
        e.registry.owners += owner; e.owners += owner
        // Kind 26 removes the owner from both the registry and the entry.
        run(26, owner, e)
        assertTrue(e.registry.owners.isEmpty() && e.owners.isEmpty())
        val o = O_2(); val d = BackDispatcher()
        // Kind 99 adds the observer to the dispatcher.
        run(99, o, d)
        assertEquals(listOf(o), d.observers)
        // Kind -1 with a String first argument fails with ClassCastException instead of being
        // ignored.
        assertThrows(ClassCastException::class.java) { run(-1, "x", d) }
    }

    @Test
    fun postsProfileInstallFiveToSixSecondsAhead() {
        run(28, null, org.robolectric.RuntimeEnvironment.getApplication())
        // Time from now to the next scheduled main-looper task; for example, a task posted 5500 ms
        // ahead passes and one posted 6000 ms ahead fails.
        val delay = shadowOf(Looper.getMainLooper()).nextScheduledTaskTime.toMillis() - SystemClock.uptimeMillis()
        assertTrue("$delay", delay in 5000..5999)
    }
}
