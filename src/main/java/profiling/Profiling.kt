package profiling

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.profileinstaller.ProfileInstallerInitializer

object HandlerCompat {
    /** A Handler on [looper] whose messages are asynchronous (not held back by sync barriers). */
    @JvmStatic
    fun createAsync(looper: Looper): Handler = Handler.createAsync(looper)
}

/** Deferred profile work; kind 0 installs the app's profile. */
class ProfileInstallTask(@JvmField val context: Context, @JvmField val kind: Int) : Runnable {
    override fun run() {
        ProfileInstallerInitializer.writeInBackground(context)
    }
}
