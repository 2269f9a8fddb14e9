/*
 * Writes transport debug and error logs through android.util.Log, prefixing each tag with
 * "TRuntime."; debug output is formatted only when that full tag is loggable at DEBUG.
 */
package common

import android.util.Log

/** Transport log output through android.util.Log, under "TRuntime." tags. */
object Logging {
    @JvmStatic
    fun tagFor(tag: String): String = "TRuntime.$tag"

    @JvmStatic
    fun debug(tag: String, format: String, arg: Any?) {
        val fullTag = tagFor(tag)
        if (Log.isLoggable(fullTag, Log.DEBUG)) {
            Log.d(fullTag, String.format(format, arg))
        }
    }

    @JvmStatic
    fun error(tag: String, message: String, e: Throwable) {
        Log.e(tagFor(tag), message, e)
    }
}
