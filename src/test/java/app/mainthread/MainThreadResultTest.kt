/*
 * Checks that MainThreadResult holds back every reply, whether made from a worker thread or from
 * the main thread itself, until the main looper runs, then hands the replies to the wrapped result
 * in call order, each on the main looper.
 */
package app.mainthread

import android.os.Looper
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class MainThreadResultTest {
    @Test
    fun repliesRunOnTheMainLooperOnALaterPass() {
        val calls = ArrayList<String>()
        // Yields an empty string on the main looper and "!" on any other thread, so a reply
        // delivered off the main looper shows up as a changed entry.
        val main = { if (Looper.myLooper() == Looper.getMainLooper()) "" else "!" }
        val result = MainThreadResult(object : MethodChannel.Result {
            override fun success(result: Any?) { calls += "s$result" + main() }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { calls += "e$errorCode$errorMessage$errorDetails" + main() }
            override fun notImplemented() { calls += "n" + main() }
        })
        thread { result.success(1); result.error("E", "m", 2); result.notImplemented() }.join()
        result.success(null)
        // Even the reply made on the main thread is still queued here, so nothing reaches the
        // wrapped result before the looper is idled.
        assertEquals(emptyList<String>(), calls)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("s1", "eEm2", "n", "snull"), calls)
    }
}
