// Stand-in for androidx.profileinstaller's ProfileInstallerInitializer, not served here.
package androidx.profileinstaller

import android.content.Context

object ProfileInstallerInitializer {
    /** Installs the app's baseline profile; off a device there is no ART profile to write, so nothing is done. */
    @JvmStatic
    fun writeInBackground(context: Context) {
    }
}
