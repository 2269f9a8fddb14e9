/*
 * Static forwarding to android.util.Log, callable from Java without the object instance.
 */
package logging

import android.util.Log

/** Camera log output through android.util.Log. */
object Logger {
    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }

    /**
     * Despite its name, log writes at error level.
     */
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.e(tag, message)
    }
}
