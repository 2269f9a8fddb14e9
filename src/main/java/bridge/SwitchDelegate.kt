/*
 * Adapts one object to many callback interfaces: each override casts target to the type that
 * callback needs and forwards its arguments, often to a static helper on that type. Only apply,
 * combine, accept and attachCompleter read index to pick a branch; the other callbacks ignore it.
 * Both fields are fixed at construction, so an instance keeps one routing for its lifetime. If
 * target is not the type the invoked callback expects, the cast throws ClassCastException.
 */
package bridge

import adapter.FutureAdapter
import android.net.Uri
import android.view.View
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.common.FlagSet
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.TrackGroup
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.container.ReorderingBufferQueue
import androidx.media3.datasource.ByteArrayDataSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.RandomTrackSelection
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil
import androidx.media3.extractor.BinarySearchSeeker
import androidx.media3.extractor.FlacStreamMetadata
import androidx.media3.extractor.mp4.FragmentedMp4Extractor
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleExtractor
import arch.ResultListener
import audio.AudioSourceHolder
import audio.Task
import camera.AvailabilityTask
import camera.CompleterHolder
import camera.Controller
import camera.PostCaptureHolder
import camera.PreCaptureHolder
import camera.StillCaptureTask
import camera.ZslControl
import camerastate.FragmentHostState
import component.Holder
import component.Request
import function.Transform
import futures.DoneFutures
import futures.OutputListener
import futures.TimeoutResolver
import inject.Provider
import io.flutter.embedding.android.KeyboardManager
import io.flutter.embedding.engine.systemchannels.KeyEventChannel
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore
import io.flutter.util.ViewUtils
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import logging.Logger
import mapping.Mapper
import state.PlaybackState
import surface.ImageSource
import surface.StillCaptureHost
import surface.SurfaceResultCallback
import tasks.CompletionCallback
import tasks.TaskResult

/** Routes every callback to [target]; [index] selects the behaviour where one callback serves several uses. */
public class SwitchDelegate(@JvmField public val target: Any?, @JvmField public val index: Int) : Pipeline,
	OutputListener, ListenerSet.IterationFinishedEvent<Any?>, ByteArrayDataSource.UriResolver,
	DefaultTrackSelector.TrackInfo.Factory, TrackSelectionUtil.AdaptiveTrackSelectionFactory,
	BinarySearchSeeker.SeekTimestampConverter, ReorderingBufferQueue.OutputConsumer, Consumer<Any?>, ViewUtils.ViewVisitor,
	CallbackToFutureAdapter.Resolver<Any?>, ResultListener, KeyEventChannel.EventResponseHandler, CompletionCallback,
	SurfaceResultCallback, Provider
{
	// The controller argument is ignored; index 20 makes attachCompleter submit a still-capture task to
	// stillCapture.
	public constructor(controller: Controller?, stillCapture: StillCaptureHost?) : this(stillCapture, 20)

	// The request is ignored; a null target yields null because the cast is nullable.
	final override fun provide(request: Request): Any? {
		return target as Holder?
	}

	final override fun onImageAvailable(imageReader: ImageSource) {
		val control = target as ZslControl
		try {
			// A null image is skipped, so only an acquired image reaches the buffer.
			val image = imageReader.acquireLatestImage()
			image?.also {
				control.imageBuffer.onImageAcquired(it)
			}
		} catch (e: IllegalStateException) {
			// The exception is logged and swallowed, so this callback never propagates it to the
			// image source.
			Logger.warn("ZslControlImpl", "Failed to acquire latest image " +
				"IllegalStateException = ${e.message}")
		}
	}

	final override fun apply(input: Any?): PlaybackState {
		// Index 2 forwards to the Transform; every other index treats target as a Controller and
		// input as a Boolean.
		return when(index) {
			2 -> (target as Transform).apply(input) as PlaybackState
			else -> {
				val enabled = input as Boolean?
				val controller = target as Controller
				val result: PlaybackState
				// Null and false both take the else branch and return the already-complete
				// NULL_RESULT; only true starts a wait.
				if (enabled == true) {
					val timeoutNanos = controller.timeoutNanos
					val listener = me.carda.awesome_notifications.core.databases.a_2(20)
					// Conversion truncates, e.g. 2_500_000_000 ns becomes 2500 ms and 999_999 ns
					// becomes 0 ms.
					val timeoutMillis = TimeUnit.NANOSECONDS.toMillis(timeoutNanos)
					val completerHolder = CompleterHolder(listener)
					val notifier = controller.notifier
					// The holder is registered before its future is observed, so a result that
					// arrives now is not missed.
					notifier.addResultListener(completerHolder)
					val removeListener = Task(29, notifier, completerHolder)
					val executor = notifier.executor
					val future = completerHolder.future
					// The Task built from notifier and holder runs on the notifier's executor once
					// the future finishes, whether it succeeds, fails or is cancelled.
					future.addListener(removeListener, executor)
					// The caller gets the future wrapped with the controller's scheduler and the
					// millisecond timeout, not the raw holder future.
					result = FutureAdapter.getFuture(TimeoutResolver(future, controller.scheduler, timeoutMillis, 0))
				} else {
					result = DoneFutures.NULL_RESULT
				}
				result
			}
		}
	}

	final override fun combine(first: Any?, second: Any?): Any? {
		return when(index) {
			// Index 0 uses only second; the other branch also needs first to build the mapper.
			0 -> (target as androidx.media3.common.a_2).apply(second)
			else -> {
				// second must be a List or null; any other Collection fails the cast below.
				val collection = second as Collection<*>?
				val host = target as ResolverHost
				Lists.map(collection as List<*>?, ResolverMapper(host, first))
			}
		}
	}

	final override fun accept(value: Any?) {
		when(index) {
			// Index 9 passes the cues to a static helper on the extractor; every other index
			// renders them.
			9 -> SubtitleExtractor.a(target as SubtitleExtractor, value as CuesWithTiming)
			else -> {
				val timing = value as CuesWithTiming
				(target as Renderer).render(timing)
			}
		}
	}

	final override fun applyLong(value: Any?): Any? {
		// The value must be a non-null Long; null or another type fails the cast.
		return (target as Mapper).map(value as Long);
	}

	final override fun createAdaptiveTrackSelection(trackSelectionDefinition: ExoTrackSelection.Definition): ExoTrackSelection {
		return RandomTrackSelection.Factory.a(target as RandomTrackSelection.Factory, trackSelectionDefinition);
	}

	final override fun create(rendererIndex: Int, trackGroup: TrackGroup, formatSupports: IntArray): List<*> {
		return DefaultTrackSelector.b(target as DefaultTrackSelector.Parameters, rendererIndex, trackGroup, formatSupports);
	}

	final override fun consume(presentationTimeUs: Long, buffer: ParsableByteArray) {
		FragmentedMp4Extractor.c(target as FragmentedMp4Extractor, presentationTimeUs, buffer)
	}

	// The returned string labels the future produced by CallbackToFutureAdapter. Each branch
	// either completes the completer itself or hands it to another object that must complete it.
	override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
		when (this.index) {
			12 -> {
				val holder: AudioSourceHolder = this.target as AudioSourceHolder
				val executor: Executor = holder.executor
				// Release runs on the holder's executor, so this method returns before the
				// completer is completed.
				val releaseTask: java.lang.Runnable = Task(2, holder, completer)
				executor.execute(releaseTask)
				return "AudioSource-release"
			}
			18 -> {
				val holder: PreCaptureHolder = this.target as PreCaptureHolder
				// The completer is registered before the started flag is set.
				holder.controller.completers.register(completer)
				holder.state.preCaptureStarted = true
				return "AePreCapture"
			}
			19 -> {
				val holder: PostCaptureHolder = this.target as PostCaptureHolder
				holder.controller.postCapture.trigger()
				// The future completes with null right after triggering, without waiting for any
				// outcome of the trigger.
				completer.set(null)
				return "invokePostCaptureFuture"
			}
			20 -> {
				val stillCaptureTask: StillCaptureTask = StillCaptureTask(0, completer)
				(this.target as StillCaptureHost).submit(stillCaptureTask)
				return "submitStillCapture"
			}
			22 -> {
				val holder: CompleterHolder = this.target as CompleterHolder
				// The completer is only stored here; it stays pending until the holder completes
				// it.
				holder.completer = completer
				return "waitFor3AResult"
			}
			else -> {
				// Every index other than 12, 18, 19, 20 and 22 lands here, so target must then be
				// a FragmentHostState.
				val state: FragmentHostState = this.target as FragmentHostState
				(state.executor as Executor).execute(AvailabilityTask(0, state, completer))
				return "FetchData for CameraAvailability"
			}
		}
	}

	final override fun run(subject: View): Boolean {
		@Suppress("UNCHECKED_CAST")
		return ViewUtils.b((target as Array<Class<*>>), subject);
	}

	override fun invoke(listener: Any?, eventFlags: FlagSet) {
		SimpleBasePlayer.y(target as SimpleBasePlayer, listener as Player.Listener, eventFlags);
	}

	final override fun resolve(uri: Uri): ByteArray {
		return ByteArrayDataSource.b((target as ByteArray), uri);
	}

	final override fun onComplete(task: TaskResult) {
		FlutterFirebaseCorePlugin.n((target as GeneratedAndroidFirebaseCore.Result<*>), task);
	}

	override fun onFrameworkResponse(isEventHandled: Boolean) {
		(target as KeyboardManager.Responder.OnKeyEventHandledCallback).onKeyEventHandled(isEventHandled);
	}

	final override fun timeUsToTargetTime(timeUs: Long): Long {
		// The seeker's time conversion maps a microsecond time to a sample number from the stream
		// metadata.
		return (target as FlacStreamMetadata).getSampleNumber(timeUs);
	}
}
