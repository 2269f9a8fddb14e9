/*
 * PermissionsResultHandler answers a pending reply only for request code 1001, with true only when
 * the grants hold PERMISSION_GRANTED, and then drops it.
 */
package permissions

import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import handlers.ReplyHandle
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.*
import org.junit.Test

class PermissionsResultHandlerTest {
    @Test fun answersPendingRequestOnce() {
        val got = ArrayList<Any?>()
        val h = PermissionsResultHandler()
        val p = arrayOf("location")
        // Installs a fresh pending reply before each call, since the handler drops it after
        // answering.
        fun ask(code: Int, vararg grants: Int): Boolean {
            h.pendingResult = ReplyHandle(object : MethodChannel.Result {
                override fun success(result: Any?) { got.add(result) }
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
                override fun notImplemented() {}
            })
            return h.onRequestPermissionsResult(code, p, grants)
        }
        assertTrue(ask(1001, PERMISSION_GRANTED))
        assertTrue(ask(1001, PERMISSION_DENIED))
        // An empty grants array is answered with false.
        assertTrue(ask(1001))
        // With no pending reply left, the call returns false.
        assertFalse(h.onRequestPermissionsResult(1001, p, intArrayOf(PERMISSION_GRANTED)))
        // Any other request code is not handled and nothing is answered.
        assertFalse(ask(7, PERMISSION_GRANTED))
        assertEquals(listOf(true, false, false), got)
    }
}
