/*
 * Routes many unrelated callbacks through one object whose integer kind picks the behaviour and
 * whose target is cast to the type each branch expects. The branches count incoming camera images,
 * run event-store SQL in transactions, attach future completers for camera shutdown and surfaces,
 * post gzip-compressed JSON over HTTP, commit IME content to a view, and relay location and
 * Flutter channel results. The only state is target and kind, both fixed at construction, so a
 * kind paired with the wrong target fails with a ClassCastException on first use. Some branches
 * depend on each other: kind 9 builds a kind 17 dispatcher to create the repository's deinit
 * future, whose completer kind 17 then stores.
 */
package app.callbacks

import adapters.FutureAdapter
import android.content.ClipData
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.util.Log
import android.view.ContentInfo
import android.view.inputmethod.InputConnection
import androidx.concurrent.futures.CallbackToFutureAdapter
import bridge.PairMapper
import capture.CaptureError
import capture.CaptureRequest
import com.google.crypto.tink.internal.r_2
import com.google.firebase.encoders.EncodingException
import common.CameraSystem
import common.CaptureException
import common.DeferredSurface
import common.ErrorCodes
import common.ImageReaderTracker
import common.Logging
import common.MetricsBuilder
import concurrent.ListenerFuture
import core.BackendResponse
import core.ImageAvailableListener
import core.ImageReaderSource
import executors.CameraExecutors
import futures.ImmediateFuture
import geocoding.GeocodingError
import geocoding.GeographicBounds
import geocoding.GeographicBoundsApi
import geolocation.LocationCallbacks
import inputcontent.InputContentInfoImpl
import io.flutter.plugin.common.BasicMessageChannel
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import location.CursorFunction
import location.LocationRequester
import location.ServiceStatusCall
import locationsettings.SettingsResponse
import metrics.ClientMetrics
import metrics.DropReason
import persistence.SqlEventStore
import plugin.DispatchRunnable
import plugin.GeographicBoundsApiImpl
import plugin.IdentifierApi
import plugin.ProxyInstance
import processing.SettableResult
import processing.SurfaceOutputImpl
import response.LogResponse
import runtime.TransportContext
import scheduling.MetricsUploader
import scheduling.WorkInitializer
import support.ErrorWrapping
import synchronization.CriticalSection
import tasks.CompleteListener
import tasks.FailureListener
import tasks.SuccessListener
import tasks.TaskResult
import transport.HttpRequest
import transport.TransportBackend
import viewcompat.ContentInfoBuilder
import viewcompat.ContentInfoBuilderCompat
import viewcompat.ViewSupport
import widget.ReceivingView

// One listener object serving many unrelated call sites; [kind] selects the behaviour.
class CallbackDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : CallbackToFutureAdapter.Resolver<Any?>, BasicMessageChannel.Reply<Any?>,
    BasicMessageChannel.MessageHandler<Any?>, ImageAvailableListener, CompleteListener, SuccessListener,
    FailureListener, CriticalSection, PairMapper {

    /**
     * Kind 10 counts the image on the tracker before handing the reader over. Every other kind
     * pulls the latest image for the target, and a null image or an IllegalStateException becomes
     * a CaptureError for the pending request.
     */
    override fun onImageAvailable(imageReader: ImageReaderSource) {
        when (kind) {
            10 -> {
                val tracker = target as ImageReaderTracker
                // The increment runs under tracker.lock so concurrent callbacks cannot lose
                // counts, and it finishes before imageIncoming runs; imageIncoming itself is
                // called outside the lock.
                synchronized(tracker.lock) {
                    tracker.incomingImageCount++
                }
                tracker.imageIncoming(imageReader)
            }
            else -> {
                val node = target as r_2
                try {
                    // A null result is treated as a failed acquisition rather than ignored.
                    val image = imageReader.acquireLatestImage()
                    if (image != null) {
                        node.g(image)
                    } else {
                        // An error is reported only when a CaptureRequest is found here; when
                        // there is none, the callback returns with no effect.
                        val request = node.a as CaptureRequest?
                        if (request != null) {
                            val requestId = request.requestId
                            // The message is the same in both failure paths; here there is no
                            // underlying cause, so null is passed.
                            val exception = CaptureException("Failed to acquire latest image", null, 2)
                            node.i(CaptureError(requestId, exception))
                        }
                    }
                } catch (e: IllegalStateException) {
                    // An IllegalStateException is handled like a null image, except that the
                    // exception is kept as the cause of the CaptureException.
                    val request = node.a as CaptureRequest?
                    if (request != null) {
                        val exception = CaptureException("Failed to acquire latest image", e, 2)
                        node.i(CaptureError(request.requestId, exception))
                    }
                }
            }
        }
    }

    /**
     * Kinds 22, 23 and 24 each run their SQL in one transaction. Changes are kept only if
     * setTransactionSuccessful is reached before endTransaction runs in the finally block, so any
     * exception rolls everything back.
     */
    override fun execute(): Any? {
        when (kind) {
            22 -> {
                val store = target as SqlEventStore
                // The builder starts with an empty per-source list and an empty namespace.
                // CursorFunction kind 7 receives the builder and the map along with the cursor
                // over the dropped-event rows.
                val builder = MetricsBuilder()
                builder.window = null
                builder.logSourceMetrics = ArrayList()
                builder.globalMetrics = null
                builder.appNamespace = ""
                val metricsMap = HashMap<Any?, Any?>()
                val database = store.getDatabase()
                database.beginTransaction()
                return try {
                    // The value returned by tryWithCursor is cast to ClientMetrics and returned
                    // after the transaction is marked successful.
                    val metrics = SqlEventStore.tryWithCursor(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>()
                        ),
                        CursorFunction(store, metricsMap, builder, 7)
                    ) as ClientMetrics
                    database.setTransactionSuccessful()
                    metrics
                } finally {
                    database.endTransaction()
                }
            }
            23 -> {
                val store = target as SqlEventStore
                // Example: time 1,000,000 ms and a clean-up age of 600,000 ms give a cutoff of
                // 400,000, so events stamped before 400,000 are counted and then deleted.
                val cutoff = store.wallClock.getTime() - store.config.eventCleanUpAge
                val database = store.getDatabase()
                database.beginTransaction()
                return try {
                    val args = arrayOf(cutoff.toString())
                    // Counting per transport_name before the delete lets each group's loss be
                    // recorded as MESSAGE_TOO_OLD; deleting first would leave nothing to count.
                    val cursor = database.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        args
                    )
                    try {
                        while (cursor.moveToNext()) {
                            val count = cursor.getInt(0)
                            val transportName = cursor.getString(1)
                            store.recordLogEventDropped(count, DropReason.MESSAGE_TOO_OLD, transportName)
                        }
                    } finally {
                        // The cursor is closed in finally even if recordLogEventDropped throws.
                        cursor.close()
                    }
                    // The delete uses the same args and strict less-than as the count, so the
                    // removed rows are the counted ones. The number of deleted rows is the return
                    // value.
                    val deleted = database.delete("events", "timestamp_ms < ?", args)
                    database.setTransactionSuccessful()
                    deleted
                } finally {
                    database.endTransaction()
                }
            }
            24 -> {
                // The target is the uploader, and the store comes from its metricsStore.
                val store = (target as MetricsUploader).metricsStore
                val database = store.getDatabase()
                database.beginTransaction()
                try {
                    // Clearing the dropped counts and stamping the upload time in one transaction
                    // keeps them consistent: both happen or neither does.
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    // The current time is concatenated into the SQL text rather than bound as an
                    // argument.
                    database.compileStatement(
                        "UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.wallClock.getTime()
                    ).execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return null
            }
            else -> {
                // The contexts come from the store's inTransaction with StoreQuery kind 16. Each
                // one is then passed to schedule with 1 and false, and null is returned.
                val initializer = target as WorkInitializer
                val contexts = initializer.eventStore.inTransaction(StoreQuery(16))
                        as Iterable<TransportContext>
                for (context in contexts) {
                    initializer.scheduler.schedule(context, 1, false)
                }
                return null
            }
        }
    }

    /**
     * The first value is ignored; the target is applied to the second only.
     */
    override fun map(first: Any?, second: Any?): Any? =
        (target as androidx.media3.common.a_2).apply(second)

    /**
     * Each kind stores the completer where its target can later complete the future, and returns a
     * label string used to describe that future.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        when (kind) {
            0 -> {
                // The label embeds the listener's string form.
                val listener = target as RequestCompleteListener
                listener.completer = completer
                return "RequestCompleteListener[$listener]"
            }
            9 -> {
                // The camera factory is shut down first, then the repository is deinitialised. The
                // completer finishes through DispatchRunnable 3 on cameraExecutor once the deinit
                // future completes.
                val cameraSystem = target as CameraSystem
                cameraSystem.cameraFactory.shutdown()
                val repository = cameraSystem.cameraRepository
                val future: ListenerFuture = synchronized(repository.lock) {
                    // With no cameras, an existing deinit future is reused, or an
                    // already-completed null future is used if there is none. A repeated shutdown
                    // therefore still waits on a deinit already under way.
                    if (repository.cameras.isEmpty()) {
                        repository.deinitFuture ?: ImmediateFuture.nullFuture
                    } else {
                        var deinitFuture = repository.deinitFuture
                        // The first call creates the deinit future through a kind 17 dispatcher,
                        // which stores its completer on the repository; later calls share the same
                        // future.
                        if (deinitFuture == null) {
                            deinitFuture = FutureAdapter.getFuture(CallbackDispatcher(repository, 17))
                            repository.deinitFuture = deinitFuture
                        }
                        // Cameras are moved to releasingCameras before any release starts, so each
                        // one is tracked while it releases. DispatchRunnable 19 runs on the direct
                        // executor as each release future completes.
                        repository.releasingCameras.addAll(repository.cameras.values)
                        for (camera in repository.cameras.values) {
                            camera.release().addListener(
                                DispatchRunnable(19, repository, camera),
                                CameraExecutors.directExecutor()
                            )
                        }
                        // The map is cleared while the lock is still held, so a later call finds
                        // no cameras and takes the empty branch, which returns this same
                        // deinitFuture.
                        repository.cameras.clear()
                        deinitFuture
                    }
                }
                // The listener is added after the lock is released.
                future.addListener(DispatchRunnable(3, cameraSystem, completer), cameraSystem.cameraExecutor)
                return "CameraX shutdownInternal"
            }
            17 -> {
                val repository = target as core.CameraRepository
                synchronized(repository.lock) {
                    // The write happens under repository.lock, the same lock kind 9 holds while it
                    // creates this future.
                    repository.deinitCompleter = completer
                }
                return "CameraRepository-deinit"
            }
            18 -> {
                val surface = target as DeferredSurface
                // The fetch is posted to the main-thread executor with the completer. The label
                // records the uptime in milliseconds at the moment of attachment.
                CameraExecutors.mainThreadExecutor().execute(DispatchRunnable(24, surface, completer))
                return "$surface [fetch@${SystemClock.uptimeMillis()}]"
            }
            20 -> {
                val result = target as SettableResult
                result.completer = completer
                // The label identifies the result by its hash code.
                return "SettableFuture hashCode: " + result.hashCode()
            }
            else -> {
                (target as SurfaceOutputImpl).closeFutureCompleter = completer
                return "SurfaceOutputImpl close future complete"
            }
        }
    }

    /**
     * The request body is encoded as JSON and sent gzip-compressed in a POST. Connection failures
     * become 500 responses, other write failures 400, and redirects come back with their Location
     * URL. A 200 body supplies nextRequestWaitMillis.
     */
    @Throws(IOException::class)
    fun postRequest(request: Any?): BackendResponse {
        val httpRequest = request as HttpRequest
        val backend = target as TransportBackend
        val url = httpRequest.url
        val tag = Logging.tagFor("CctTransportBackend")
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format("Making request to: %s", url))
        }
        val connection = httpRequest.url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // backend.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        // Redirects are not followed automatically; the code below returns them to the caller
        // instead.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/")
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = httpRequest.apiKey
        // The API key header is sent only when a key is present.
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            // The nested use blocks close the GZIP stream first, which writes its trailer, and
            // then the connection's output stream.
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    backend.dataEncoder.encode(
                        httpRequest.requestBody,
                        BufferedWriter(OutputStreamWriter(stream))
                    )
                }
            }
        } catch (e: ConnectException) {
            // ConnectException and UnknownHostException are IOException subclasses, so their
            // catches must come before the IOException catch to yield 500 instead of 400.
            Logging.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return BackendResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, null, 0L)
        } catch (e: UnknownHostException) {
            Logging.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return BackendResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, null, 0L)
        } catch (e: EncodingException) {
            Logging.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return BackendResponse(HttpURLConnection.HTTP_BAD_REQUEST, null, 0L)
        } catch (e: IOException) {
            Logging.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return BackendResponse(HttpURLConnection.HTTP_BAD_REQUEST, null, 0L)
        }
        // The response code is read only after the body has been written successfully.
        val responseCode = connection.responseCode
        val statusTag = Logging.tagFor("CctTransportBackend")
        if (Log.isLoggable(statusTag, Log.INFO)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }
        Logging.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        Logging.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
        // 302, 301 and 307 are handled as redirects, and the target URL is taken from the Location
        // header.
        if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == 307) {
            val location = connection.getHeaderField("Location")
            return BackendResponse(responseCode, URL(location), 0L)
        }
        // Any other non-200 code is returned as it is, with a wait of 0.
        if (responseCode != HttpURLConnection.HTTP_OK) {
            return BackendResponse(responseCode, null, 0L)
        }
        connection.inputStream.use { inputStream ->
            val stream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                GZIPInputStream(inputStream)
            } else {
                inputStream
            }
            val nextRequestMillis = stream.use {
                LogResponse.fromJson(BufferedReader(InputStreamReader(it))).nextRequestWaitMillis
            }
            // Example: a 200 response whose JSON carries a wait of 60000 gives
            // BackendResponse(200, null, 60000).
            return BackendResponse(responseCode, null, nextRequestMillis)
        }
    }

    /**
     * A ContentInfo is built from the IME content and offered to the target view. The result is
     * true only when performReceiveContent returns null.
     */
    fun commitContentFromIme(content: ContentInfoWrapper, flags: Int, extras: Bundle?): Boolean {
        val sdkInt = Build.VERSION.SDK_INT
        var committed = false
        var bundle = extras
        // On N_MR1 and later, the grant-read flag asks for read permission first. If that fails,
        // nothing is delivered and false is returned.
        if (sdkInt >= Build.VERSION_CODES.N_MR1 && (flags and InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                (content.impl as InputContentInfoImpl).requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return committed
            }
            val inputContentInfo = (content.impl as InputContentInfoImpl).getInputContentInfo() as Parcelable
            // The extras are copied into a new Bundle, or a new Bundle is created if there were
            // none, so the caller's bundle is not modified.
            bundle = if (bundle == null) Bundle() else Bundle(bundle)
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo)
        }
        val impl = content.impl as InputContentInfoImpl
        // The clip has a single item holding the content URI, labelled with the content's
        // description.
        val clip = ClipData(impl.getDescription(), ClipData.Item(impl.getContentUri()))
        val builder: ContentInfoBuilder
        // S and later use the platform-backed builder and older releases use the compat builder;
        // both set the input-method source.
        if (sdkInt >= Build.VERSION_CODES.S) {
            builder = ContentInfoWrapper(clip, ContentInfo.SOURCE_INPUT_METHOD)
        } else {
            val compatBuilder = ContentInfoBuilderCompat()
            builder = compatBuilder
            compatBuilder.clip = clip
            compatBuilder.source = ContentInfo.SOURCE_INPUT_METHOD
        }
        // The link URI and the extras are set the same way on either builder.
        builder.setLinkUri(impl.getLinkUri())
        builder.setExtras(bundle)
        val contentInfo = builder.build()
        if (ViewSupport.performReceiveContent(target as ReceivingView, contentInfo) == null) {
            committed = true
        }
        return committed
    }

    /**
     * The result sent to call.result says whether GPS or network location is usable. A failed task
     * and a null response both produce the same error, code 3.
     */
    override fun onComplete(task: TaskResult) {
        val successful = task.isSuccessful()
        val call = target as ServiceStatusCall
        if (!successful) {
            call.result.error(ErrorCodes.codeName(3), ErrorCodes.description(3), null)
        } else {
            val response = task.getResult() as SettingsResponse?
            if (response != null) {
                val states = response.settingsResult.states
                // Missing states count as unusable. Example: GPS false and network true give
                // success(true).
                val gpsUsable = states != null && states.gpsUsable
                val networkUsable = states != null && states.networkUsable
                call.result.success(gpsUsable || networkUsable)
            } else {
                call.result.error(ErrorCodes.codeName(3), ErrorCodes.description(3), null)
            }
        }
    }

    /**
     * The exception is neither logged nor passed on; only onError(2) reaches the callbacks.
     */
    override fun onFailure(exception: Exception) {
        Log.e("Geolocator", "Error trying to get last the last known GPS location")
        (target as LocationCallbacks).onError(2)
    }

    /**
     * The message arguments are decoded and a new instance is registered under the given
     * identifier. The reply is [null] on success or the wrapped error.
     */
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (kind) {
            4 -> {
                val api = target as IdentifierApi
                val args = message as List<Any?>
                // The argument casts run before the try, so only failures during registration are
                // wrapped into the reply.
                val identifierArg = args[0] as Long
                val wrapped: List<Any?> = try {
                    val instanceManager = api.getPigeonRegistrar().instanceManager
                    val instance = ProxyInstance(api)
                    // The finalizer warning check runs before the instance is added.
                    instanceManager.warnIfFinalizerStopped()
                    instanceManager.addInstance(instance, identifierArg)
                    listOf(null)
                } catch (exception: Throwable) {
                    ErrorWrapping.wrapError(exception)
                }
                reply.reply(wrapped)
            }
            else -> {
                val api: GeographicBoundsApi = target as GeographicBoundsApiImpl
                val args = message as List<Any?>
                val identifierArg = args[0] as Long
                // The arguments arrive in this order at indexes 1 to 4: lower-left latitude,
                // lower-left longitude, upper-right latitude, upper-right longitude.
                val lowerLeftLatitudeArg = args[1] as Double
                val lowerLeftLongitudeArg = args[2] as Double
                val upperRightLatitudeArg = args[3] as Double
                val upperRightLongitudeArg = args[4] as Double
                val wrapped: List<Any?> = try {
                    val instanceManager = api.pigeonRegistrar.instanceManager
                    val instance = GeographicBounds(
                        lowerLeftLatitudeArg,
                        lowerLeftLongitudeArg,
                        upperRightLatitudeArg,
                        upperRightLongitudeArg
                    )
                    instanceManager.warnIfFinalizerStopped()
                    instanceManager.addInstance(instance, identifierArg)
                    listOf(null)
                } catch (exception: Throwable) {
                    ErrorWrapping.wrapError(exception)
                }
                reply.reply(wrapped)
            }
        }
    }

    /**
     * Kind 12 ignores the result and restarts position updates with the requester's stored
     * settings. Other kinds pass the result on as a Location, which may be null.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            12 -> {
                val requester = target as LocationRequester
                requester.requestPositionUpdates(requester.settings)
            }
            else -> (target as LocationCallbacks).onPosition(result as Location?)
        }
    }

    /**
     * Every kind reads the Flutter reply the same way, and only the channel named in the
     * connection error differs. A list of more than one element is a failure built from its first
     * three entries, a list of at most one element is success, and anything else, null included,
     * is a channel error.
     */
    override fun reply(reply: Any?) {
        when (kind) {
            1 -> {
                val callback = target as (Result<Unit>) -> Unit
                if (reply is List<*>) {
                    // Example: ["code", "msg", null] gives failure(GeocodingError("code", "msg",
                    // null)), while [null] gives success(Unit).
                    if (reply.size > 1) {
                        callback(
                            Result.failure(
                                GeocodingError(reply[0] as String, reply[1] as String, reply[2] as String?)
                            )
                        )
                    } else {
                        callback(Result.success(Unit))
                    }
                } else {
                    // A reply that is not a list means the channel could not be reached; the error
                    // details are left empty.
                    callback(
                        Result.failure(
                            GeocodingError(
                                "channel-error",
                                "Unable to establish connection on channel: 'dev.flutter.pigeon.geocoding_android.PigeonInternalInstanceManager.removeStrongReference'.",
                                ""
                            )
                        )
                    )
                }
            }
            // Same reply handling as kind 1; only the channel named in the connection error
            // differs.
            2 -> {
                val callback = target as (Result<Unit>) -> Unit
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        callback(
                            Result.failure(
                                GeocodingError(reply[0] as String, reply[1] as String, reply[2] as String?)
                            )
                        )
                    } else {
                        callback(Result.success(Unit))
                    }
                } else {
                    callback(
                        Result.failure(
                            GeocodingError(
                                "channel-error",
                                "Unable to establish connection on channel: 'dev.flutter.pigeon.geocoding_android.Address.pigeon_newInstance'.",
                                ""
                            )
                        )
                    )
                }
            }
            // The same three outcomes as above, reported against this kind's channel.
            3 -> {
                val callback = target as (Result<Unit>) -> Unit
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        callback(
                            Result.failure(
                                GeocodingError(reply[0] as String, reply[1] as String, reply[2] as String?)
                            )
                        )
                    } else {
                        callback(Result.success(Unit))
                    }
                } else {
                    callback(
                        Result.failure(
                            GeocodingError(
                                "channel-error",
                                "Unable to establish connection on channel: 'dev.flutter.pigeon.geocoding_android.Build.pigeon_newInstance'.",
                                ""
                            )
                        )
                    )
                }
            }
            // The list-size rule and the channel-error fallback are the same as in kind 1.
            5 -> {
                val callback = target as (Result<Unit>) -> Unit
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        callback(
                            Result.failure(
                                GeocodingError(reply[0] as String, reply[1] as String, reply[2] as String?)
                            )
                        )
                    } else {
                        callback(Result.success(Unit))
                    }
                } else {
                    callback(
                        Result.failure(
                            GeocodingError(
                                "channel-error",
                                "Unable to establish connection on channel: 'dev.flutter.pigeon.geocoding_android.Geocoder.pigeon_newInstance'.",
                                ""
                            )
                        )
                    )
                }
            }
            // Same outcomes again; only the channel text in the fallback error changes.
            6 -> {
                val callback = target as (Result<Unit>) -> Unit
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        callback(
                            Result.failure(
                                GeocodingError(reply[0] as String, reply[1] as String, reply[2] as String?)
                            )
                        )
                    } else {
                        callback(Result.success(Unit))
                    }
                } else {
                    callback(
                        Result.failure(
                            GeocodingError(
                                "channel-error",
                                "Unable to establish connection on channel: 'dev.flutter.pigeon.geocoding_android.GeographicBounds.pigeon_newInstance'.",
                                ""
                            )
                        )
                    )
                }
            }
            else -> {
                // Every kind not listed above lands here and uses the same rule with this channel
                // name.
                val callback = target as (Result<Unit>) -> Unit
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        callback(
                            Result.failure(
                                GeocodingError(reply[0] as String, reply[1] as String, reply[2] as String?)
                            )
                        )
                    } else {
                        callback(Result.success(Unit))
                    }
                } else {
                    callback(
                        Result.failure(
                            GeocodingError(
                                "channel-error",
                                "Unable to establish connection on channel: 'dev.flutter.pigeon.geocoding_android.Locale.pigeon_newInstance'.",
                                ""
                            )
                        )
                    )
                }
            }
        }
    }
}
