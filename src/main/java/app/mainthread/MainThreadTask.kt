/*
 * MainThreadTask is a single Runnable that holds an integer kind and two untyped values, and when
 * run casts them to the types that kind expects and performs one action. MainThreadResult posts
 * kind 0 to the main Looper, so a reply given on a background thread reaches its delegate on the
 * main thread. Other kinds complete a future adapter, do bookkeeping for a cache queue, wire
 * SurfaceTextures and output surfaces into GL renderers, relay media metrics and player events,
 * drop observer registrations, and schedule a delayed profile install. Each kind must be built
 * with values of the types its branch casts to, or run throws ClassCastException.
 */
package app.mainthread

import camera.DialogOwnerRef
import camera.FragmentHostState
import camera.PendingFrame
import tracking.ObserverRegistryEntry
import executors.TaskExecutor
import callbacks.SurfaceSupplier
import requests.CacheEntryPolicy
import requests.CacheQueue
import requests.CacheRequest
import requests.CacheResult
import processing.PlayerRef
import processing.RendererListener
import processing.RendererState
import processing.SurfaceFrameCallback
import processing.SurfaceRenderer
import processing.SurfaceTarget
import preview.PreviewFrameListener
import preview.PreviewRenderer
import gl.GlUtils
import results.ResultCallbackHolder
import strictmode.StrictModeViolation
import actions.ActionHandler
import tasks.FrameCallbackTask
import functions.ConsumerRef
import selection.SelectionSnapshot
import player.BackStackEntry
import player.EventHub
import player.MediaPlayerCore
import player.PlayerEvent
import player.VideoSurfaceHolder
import profiling.HandlerCompat
import profiling.ProfileInstallTask
import backhandling.BackDispatcher
import backhandling.BackInvokerRegistry
import playback.PlaybackState
import imaging.ImageReleaseListener

import android.app.job.JobParameters
import android.content.Context
import android.graphics.SurfaceTexture
import android.media.ImageWriter
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Size
import android.view.Surface

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.O_2
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.audio.AudioManagerCompat
import androidx.media3.common.util.ConditionVariable
import androidx.media3.exoplayer.analytics.MediaMetricsListener
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.profileinstaller.ProfileInstallerInitializer

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService

import java.util.concurrent.atomic.AtomicReference

// Shared Runnable: [kind] selects which action runs on the captured [first] and [second] values.
class MainThreadTask(val kind: Int, val first: Any?, val second: Any?) : Runnable {

    override
    fun run() {
        // Any kind with no branch of its own, such as a negative number or any value above 28,
        // falls to else and is cast to O_2 and BackDispatcher.
        when (kind) {
            // MainThreadResult.success posts kind 0, so the delegate's success runs here on the
            // main Looper with the captured reply.
            0 -> (first as MainThreadResult).delegate.success(second)
            // The completer is given null before the second future is cancelled with interruption
            // allowed, so the adapter's future succeeds with null rather than being cancelled.
            1 -> { (first as CallbackToFutureAdapter.Completer<Any?>).set(null); (second as java.util.concurrent.Future<*>).cancel(true) }
            2 -> (first as ImageReleaseListener).onImageReleased(second as ImageWriter)
            // result.beforeStore runs before the result is stored on req and before req.onStored runs.
            3 -> { val req = first as CacheRequest; val result = second as CacheResult; result.beforeStore.run(); req.result = result; req.onStored.run() }
            4 -> {
                val queue = first as CacheQueue; val req = second as CacheRequest
                // The moves between inFlight, finished and byKey happen under the queue's monitor,
                // so any other code that synchronizes on the queue sees them as one step.
                synchronized(queue) {
                    // The copy is taken before req is added, so the loop below revisits only the
                    // requests already finished, not req itself.
                    val snapshot = java.util.HashSet(queue.finished)
                    // req is moved from inFlight to finished before any dispatch call below runs.
                    queue.inFlight.remove(req); queue.finished.add(req)
                    val result = req.result
                    val entry = result?.entry
                    // The keyed entry for req is dropped when req has no cache entry or its
                    // policy's shouldKeep() is false.
                    if (entry == null || !(entry.policy as CacheEntryPolicy).shouldKeep()) { if (req.result?.cacheKey() != null) { queue.byKey.remove(req.result?.cacheKey()) } }
                    // req is dispatched first, then each request in the snapshot, in HashSet
                    // iteration order, which is unspecified.
                    queue.dispatch(req)
                    for (other in snapshot) { queue.dispatch(other) }
                }
            }
            5 -> (first as SurfaceRenderer).frameListeners.add(second as RendererListener)
            // The target gives its Surface through the GL executor with a kind 1 SurfaceSupplier.
            // That Surface becomes a renderer output and is stored under the target in
            // outputSurfaces, where a later call for the same target replaces the earlier entry.
            6 -> { val processor = first as SurfaceRenderer; val executor = processor.glExecutor; val target = second as SurfaceTarget; val surface = target.getSurface(executor, SurfaceSupplier(1, processor, target)); processor.renderer.addOutput(surface); processor.outputSurfaces[target] = surface }
            7 -> {
                // inputCount goes up by one for each frame request this kind handles, for example
                // from 0 to 1 on the first.
                val processor = first as SurfaceRenderer; processor.inputCount = processor.inputCount + 1; val renderer = processor.renderer
                GlUtils.checkInitialized(renderer.initialized, true); GlUtils.checkGlThread(renderer.glThread as Thread)
                val tex = SurfaceTexture(renderer.inputTexture)
                val req = second as PendingFrame
                // The buffer size must be set from req.size before the Surface wraps the texture.
                val size = req.size; tex.setDefaultBufferSize(size.width, size.height)
                val surface = Surface(tex)
                // The cancellation listener, a kind 5 FrameCallbackTask on the GL executor, is
                // registered before the Surface is provided.
                req.addCancellationListener(processor.glExecutor, FrameCallbackTask(5, processor, req))
                req.provideSurface(surface, processor.glExecutor, SurfaceFrameCallback(processor, req, tex, surface))
                // Frame-available callbacks reach the processor on frameHandler, and they are
                // attached only after the Surface has been handed to req.
                tex.setOnFrameAvailableListener(processor, processor.frameHandler)
            }
            // The AtomicReference is read when the task runs, not when it is built, so it must
            // hold a ConsumerRef at that moment.
            8 -> { val dialog = first as SurfaceTarget; ((second as AtomicReference<*>).get() as ConsumerRef).accept(DialogOwnerRef(dialog)) }
            // Passing false to jobFinished tells JobScheduler that the job does not need to be
            // rescheduled.
            9 -> { (first as JobInfoSchedulerService).jobFinished(second as JobParameters, false) }
            10 -> {
                // Each frame request handled here also raises the PreviewRenderer's inputCount by
                // one.
                val processor = first as PreviewRenderer; processor.inputCount = processor.inputCount + 1
                val req = second as PendingFrame; val renderer = processor.renderer
                GlUtils.checkInitialized(renderer.initialized, true); GlUtils.checkGlThread(renderer.glThread as Thread)
                val front = req.front
                // req.front picks which of the renderer's two textures backs this Surface.
                val tex = SurfaceTexture(if (front) renderer.frontTexture else renderer.backTexture)
                val size = req.size; tex.setDefaultBufferSize(size.width, size.height)
                val surface = Surface(tex)
                val listener = PreviewFrameListener(processor, tex, surface)
                // No cancellation listener is attached here, unlike kind 7. The
                // PreviewFrameListener keeps the texture and the Surface it wraps.
                req.provideSurface(surface, processor.glExecutor, listener)
                // The front texture is kept with no frame listener; only the back one is listened
                // to on the frame handler.
                if (front) { processor.frontTexture = tex } else { processor.backTexture = tex; tex.setOnFrameAvailableListener(processor, processor.frameHandler) }
            }
            11 -> {
                val processor = first as PreviewRenderer; val executor = processor.glExecutor; val target = second as SurfaceTarget
                // This works like kind 6, but for a PreviewRenderer and with a kind 2
                // SurfaceSupplier.
                val surface = target.getSurface(executor, SurfaceSupplier(2, processor, target)); processor.renderer.addOutput(surface); processor.outputSurfaces[target] = surface
            }
            // second must be an ArrayList, because any other list type fails the cast.
            12 -> (first as ResultCallbackHolder).result.success(second as ArrayList<*>)
            13 -> {
                val violation = second as StrictModeViolation
                // The violation is logged under the FragmentStrictMode tag with the name held in
                // first. It is then rethrown, so it propagates out of run to the thread running
                // this task.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + (first as String), violation)
                throw violation
            }
            14 -> {
                val ctx = first as SelectionSnapshot?
                val targets = java.util.HashSet<Any?>()
                if (ctx != null) { targets.addAll(ctx.items) }
                val dispatcher = second as FragmentHostState
                (dispatcher.value as ActionHandler).javaClass
            }
            15 -> SimpleBasePlayer.d(first as SimpleBasePlayer, second as PlaybackState)
            16 -> AudioManagerCompat.a(first as Context, second as ConditionVariable)
            // Kinds 17 to 21 each pass the listener and one kind of metrics event to a different
            // static MediaMetricsListener method.
            17 -> MediaMetricsListener.d(first as MediaMetricsListener, second as TrackChangeEvent)
            18 -> MediaMetricsListener.c(first as MediaMetricsListener, second as NetworkEvent)
            19 -> MediaMetricsListener.a(first as MediaMetricsListener, second as PlaybackErrorEvent)
            20 -> MediaMetricsListener.b(first as MediaMetricsListener, second as PlaybackMetrics)
            21 -> MediaMetricsListener.e(first as MediaMetricsListener, second as PlaybackStateEvent)
            22 -> SphericalGLSurfaceView.b(first as SphericalGLSurfaceView, second as SurfaceTexture)
            // The Runnable in second is only handed over, and the executor decides where and when
            // it runs.
            23 -> (first as TaskExecutor).execute(second as Runnable)
            24 -> (first as EventHub).listener.accept(second as PlayerEvent)
            // refresh() runs only when second is still the same object as currentPlayer; a stale
            // reference is ignored.
            25 -> { val player = first as MediaPlayerCore; if ((second as PlayerRef) === player.currentPlayer) { player.refresh() } }
            // The owner is removed from both the registry's owners and the entry's own owners, so
            // neither collection keeps it after this runs.
            26 -> { val owner = first as BackStackEntry; val entry = second as ObserverRegistryEntry
                entry.registry.owners.remove(owner); entry.owners.remove(owner) }
            // If the state's videoSurfaceHolder is null, the cast to VideoSurfaceHolder throws
            // before any Surface is set.
            27 -> { val holder = (first as RendererState).videoSurfaceHolder as VideoSurfaceHolder; holder.player.setVideoSurface(second as Surface) }
            28 -> {
                // On API 28 and above, HandlerCompat.createAsync gives a handler whose messages
                // are not held back by synchronization barriers. Older versions get a plain
                // Handler on the main Looper.
                val handler = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) HandlerCompat.createAsync(Looper.getMainLooper()) else Handler(Looper.getMainLooper())
                // The delay is 5000 ms plus 0 to 999 ms, so 5000 to 5999 ms in all.
                val delay = java.util.Random().nextInt(1000)
                // second must be a Context, and it is the one passed to ProfileInstallTask with
                // kind 0.
                handler.postDelayed(ProfileInstallTask(second as Context, 0), 5000L + delay)
            }
            else -> BackInvokerRegistry.addObserverForBackInvoker(first as O_2, second as BackDispatcher)
        }
    }
}
