/*
 * Exercises CallbackDispatcher, built by cd from a target and a kind number, across image intake,
 * event-store SQL, future completion, camera shutdown, HTTP upload, IME content, location
 * callbacks and Pigeon messaging. Most tests let callbacks append to the shared out list, then
 * compare it with one expected sequence, so call order inside a test matters. fake turns an
 * interface into a proxy that routes calls to a lambda, and idle drains the main looper so posted
 * work runs before an assert.
 */
package app.callbacks

import adapters.FutureAdapter
import android.content.ClipDescription
import android.graphics.SurfaceTexture
import android.location.*
import android.net.Uri
import android.os.*
import android.view.*
import android.view.inputmethod.InputContentInfo
import androidx.media3.common.a_2
import camera.*
import capture.CaptureError
import capture.CaptureRequest
import com.google.crypto.tink.internal.r_2
import com.sun.net.httpserver.HttpServer
import common.*
import coordination.CaptureCoordinator
import core.*
import geolocation.LocationCallbacks
import inputcontent.InputContentInfoImpl
import io.flutter.plugin.common.*
import java.net.*
import java.util.zip.*
import location.*
import locationsettings.*
import metrics.*
import persistence.*
import pigeon.PigeonRegistrar
import plugin.*
import processing.*
import scheduling.*
import tasks.TaskResult
import transport.*
import widget.ReceivingView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CallbackDispatcherTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The store's clock lambda reads this on every call, so assigning it moves time; eventStore
     * sets it to 2 before the upload step.
     */
    private var now = 1000000L
    private val store = SqlEventStore(app, null, { now }, EventStoreConfig(600_000))
    private val out = mutableListOf<Any?>()
    private fun sql(s: String) = store.getDatabase().execSQL(s)
    private fun rows(q: String) = store.getDatabase().rawQuery(q, null).use { c ->
        List(c.count) { c.moveToNext(); (0 until c.columnCount).joinToString(":") { c.getString(it) } }
    }
    /**
     * Proxy for interface T: equals compares identity, and any other call goes to h with the
     * method name and its arguments, an empty list when there are none.
     */
    private inline fun <reified T> fake(crossinline h: (String, List<Any?>) -> Any? = { _, _ -> null }) =
        java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { p, m, a ->
            if (m.name == "equals") p === a[0] else h(m.name, a.orEmpty().toList())
        } as T
    private fun cd(target: Any?, kind: Int = 0) = CallbackDispatcher(target, kind)
    /**
     * A future from a dispatcher of the given kind; the tests finish it through its target.
     */
    private fun fut(target: Any?, kind: Int) = FutureAdapter.getFuture(cd(target, kind))
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test fun imageIntake() {
        lateinit var tracker: ImageReaderTracker
        tracker = ImageReaderTracker { out += tracker.incomingImageCount }
        val img = fake<ImageProxy>()
        cd(tracker, 10).onImageAvailable { img }
        val node = r_2({ out += it }, { out += it })
        val ise = IllegalStateException()
        val sources = listOf(ImageReaderSource { img }, ImageReaderSource { null }, ImageReaderSource { throw ise })
        // With no request on the node, only the source that gives an image records anything; the
        // null and throwing sources add nothing.
        sources.forEach { cd(node).onImageAvailable(it) }
        node.a = CaptureRequest(5)
        // Once CaptureRequest(5) is set, the null and throwing sources each yield a CaptureError
        // for request 5, with cause null or the thrown exception.
        sources.drop(1).forEach { cd(node).onImageAvailable(it) }
        val e = out.drop(2).map { it as CaptureError }
        assertEquals(listOf(1, img, 5, null, 5, ise), out.take(2) + e.flatMap { listOf(it.requestId, it.exception.cause) })
    }

    @Test fun eventStore() {
        sql("INSERT INTO log_event_dropped VALUES ('a',1,3),('a',0,1),('b',1,2)")
        val m = cd(store, 22).execute() as ClientMetrics
        assertEquals(mapOf("a" to 2, "b" to 1), m.logSourceMetrics.associate { it.logSource to it.logEventDropped.size })
        sql("INSERT INTO events(transport_name, timestamp_ms) VALUES ('a',100),('a',399999),('b',3),('a',400000)")
        // With now at 1000000 and 600000 kept, the cutoff is 400000: the three older events are
        // deleted and 400000 itself stays.
        assertEquals(3, cd(store, 23).execute())
        // Deleted events are added to the rows whose middle value is 1: a grows by two from 3 to
        // 5, b by one from 2 to 3.
        assertEquals(listOf("a:400000", "a:1:5", "a:0:1", "b:1:3"),
            rows("SELECT transport_name, timestamp_ms FROM events") + rows("SELECT * FROM log_event_dropped"))
        now = 2
        // The upload step empties the dropped rows and leaves the current time, 2, as the only
        // global state row.
        assertNull(cd(MetricsUploader(store), 24).execute())
        assertEquals(listOf("2"), rows("SELECT * FROM log_event_dropped") + rows("SELECT * FROM global_log_event_state"))
        sql("INSERT INTO transport_contexts(backend_name, priority) VALUES ('cct',1),('fl',2)")
        cd(WorkInitializer(store) { c, n, f -> out.add(listOf(c.backendName, n, f, store.getDatabase().inTransaction())) }).execute()
        // Each stored context is scheduled once with attempt 1 and force false, outside any
        // database transaction.
        assertEquals(listOf(listOf("cct", 1, false, false), listOf("fl", 1, false, false)), out)
    }

    @Test fun completers() {
        assertEquals("x!", cd(a_2 { "$it!" }).map(1, "x"))
        val r = SettableResult()
        // Each future puts a completer on its target for the test to set; the live data one
        // completes only after idle.
        val e = fut(r, 20)
        r.completer!!.set(5)
        val s = SurfaceOutputImpl(Surface(SurfaceTexture(1)))
        val f = fut(s, 21)
        s.closeFutureCompleter!!.set(6)
        val g = fut(LiveDataHolder().apply { liveData.value = SurfaceState(7) }, 18)
        idle()
        assertEquals(listOf(5, 6, 7), listOf(e.get(), f.get(), g.get()))
    }

    @Test fun shutdown() {
        val repo = CameraRepository()
        repeat(2) { repo.cameras["$it"] = LifecycleOwnerHolder(LiveDataSource(), ObserverBinding(fake())) }
        val session = CameraSession({ out += 0 }, repo, CaptureCoordinator(), { it.run() }, null)
        val f = fut(session, 9)
        // Right after the call the callback ran once, both cameras moved to releasingCameras, and
        // the future is still pending.
        assertEquals(listOf(0, 0, 2, false), out + repo.cameras.size + repo.releasingCameras.size + f.isDone)
        idle()
        // Draining the looper completes the future, and deinitFuture is then null.
        assertEquals(listOf(true, null), listOf(f.isDone, repo.deinitFuture))
        assertTrue(fut(session, 9).isDone)
    }

    @Test fun postRequest() {
        val srv = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        srv.createContext("/ok") { x ->
            out += GZIPInputStream(x.requestBody).reader().readText()
            x.responseHeaders.add("Content-Encoding", "gzip")
            x.sendResponseHeaders(200, 0)
            GZIPOutputStream(x.responseBody).use { it.write("{\"nextRequestWaitMillis\":42}".toByteArray()) }
        }
        srv.createContext("/moved") { x -> x.responseHeaders.add("Location", "http://127.0.0.1/x"); x.sendResponseHeaders(302, -1); x.close() }
        srv.start()
        val base = "http://127.0.0.1:${srv.address.port}"
        fun post(path: String, body: Any) = cd(TransportBackend(JsonDataEncoder, 5000)).postRequest(HttpRequest(URL(base + path), body, null))
        val ok = post("/ok", mapOf("a" to 1))
        // The gzipped reply is read: code 200, no redirect, and nextRequestWaitMillis 42 as a
        // Long.
        assertEquals(listOf(200, null, 42L, "{\"a\":1}"), listOf(ok.code, ok.redirect, ok.nextRequestMillis) + out)
        val moved = post("/moved", listOf(1))
        assertEquals("302 http://127.0.0.1/x", "${moved.code} ${moved.redirect}")
        // A bare Any has no JSON form, so encoding fails and the post reports 400.
        assertEquals(400, post("/ok", Any()).code)
        srv.stop(0)
    }

    @Test fun imeContent() {
        val view = ReceivingView(app)
        view.setOnReceiveContentListener(arrayOf("image/*")) { _, p -> out += p; null }
        val (uri, link) = listOf("content://a/b", "http://l").map(Uri::parse)
        val info = ContentInfoWrapper(InputContentInfoImpl(InputContentInfo(uri, ClipDescription("d", arrayOf("image/png")), link)))
        val extras = Bundle().apply { putInt("k", 1) }
        // With flag 1 and extras, the listener takes the payload and returns null, so the commit
        // reports true.
        assertTrue(cd(view).commitContentFromIme(info, 1, extras))
        val key = "androidx.core.view.extra.INPUT_CONTENT_INFO"
        val p = out[0] as ContentInfo
        // The payload carries source 2, the content URI and link, and the caller's extras plus the
        // input content info key, while the caller's own bundle stays without that key.
        assertEquals(listOf(2, uri, link, 1, true, false), listOf(p.source, p.clip.getItemAt(0).uri, p.linkUri,
            p.extras!!.getInt("k"), p.extras!!.containsKey(key), extras.containsKey(key)))
        view.setOnReceiveContentListener(arrayOf("image/*")) { _, q -> q }
        // A listener that hands the payload back unconsumed makes the commit report false.
        assertFalse(cd(view).commitContentFromIme(info, 0, null))
    }

    private fun task(ok: Boolean, r: Any?) = fake<TaskResult> { m, _ -> if (m == "isSuccessful") ok else r }

    @Test fun location() {
        val d = cd(ServiceStatusCall(fake<MethodChannel.Result> { _, a -> out += a[0] }))
        // States (false, true) report true; a response without states reports false.
        for (r in listOf(LocationStates(false, true), null)) d.onComplete(task(true, SettingsResponse(SettingsResult(r))))
        d.onComplete(task(true, null))
        // A null response and a failed task both report the name ErrorCodes gives code 3.
        d.onComplete(task(false, null))
        val cb = fake<LocationCallbacks> { _, a -> out += a[0] }
        val loc = Location("gps")
        cd(cb).onSuccess(loc)
        cd(cb).onFailure(Exception())
        val lm = app.getSystemService(LocationManager::class.java)!!
        cd(LocationRequester(lm, PositionSettings("gps", 0, 0f), cb), 12).onSuccess(null)
        shadowOf(lm).simulateLocation(loc)
        // Kind 12 requests updates; the simulated fix reaches the callback only after the main
        // looper is drained.
        idle()
        val e = ErrorCodes.codeName(3)
        assertEquals(listOf(true, false, e, e, loc, 2, loc), out)
    }

    @Test fun pigeon() {
        val reg = PigeonRegistrar()
        val reply = fake<BasicMessageChannel.Reply<Any?>> { _, a -> out += a[0] }
        val api = IdentifierApi(reg)
        // The same identifier 7 twice: the first call replies [null], the second an error list
        // naming IllegalArgumentException.
        repeat(2) { cd(api, 4).onMessage(listOf(7L), reply) }
        cd(GeographicBoundsApiImpl(reg)).onMessage(listOf(8L, 1.0, 2.0, 3.0, 4.0), reply)
        assertEquals(listOf(listOf(null), "IllegalArgumentException", listOf(null)), listOf(out[0], (out[1] as List<*>)[0], out[2]))
        val res = mutableListOf<String?>()
        for (r in listOf(listOf(null), listOf("c", "m", "d"), "x"))
            // Kind 6 reads a reply: [null] succeeds, a three-item list fails with its message, and
            // anything else fails with a message ending in the GeographicBounds.pigeon_newInstance
            // name.
            cd({ it: Result<Unit> -> res += it.exceptionOrNull()?.message }, 6).reply(r)
        assertEquals(listOf(null, "m", true), res.take(2) + res[2]!!.endsWith(".GeographicBounds.pigeon_newInstance'."))
    }
}
