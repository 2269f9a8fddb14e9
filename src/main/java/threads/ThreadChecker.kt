package threads

import android.os.Looper

object ThreadChecker {
    /** Throws IllegalStateException unless called on the main thread. */
    @JvmStatic
    fun checkThread() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "Not in application's main thread" }
    }
}
