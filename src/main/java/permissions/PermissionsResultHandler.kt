/*
 * Answers a stored reply handle from Android's permission callback: a caller sets pendingResult
 * (and activity) before requesting, and the handler replies once for the matching request code and
 * then forgets the handle.
 */
package permissions

import android.app.Activity
import android.content.pm.PackageManager

import handlers.ReplyHandle

import io.flutter.plugin.common.PluginRegistry

/**
 * Completes a pending permission request with whether the first requested permission was granted.
 */
class PermissionsResultHandler : PluginRegistry.RequestPermissionsResultListener {

  var pendingResult : ReplyHandle? = null
  var activity : Activity? = null

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ): Boolean {
    // 1001 is the request code used when asking for the permission.
    if (requestCode == 1001) {
      val result = pendingResult
      if (result != null) {
        // Only the first entry is read, and an empty grantResults counts as denied.
        val isGranted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED

        result.reply.success(isGranted)
        // Clearing the handle means a repeated callback finds nothing pending and cannot reply
        // twice.
        pendingResult = null
        return true
      }
    }

    // False leaves other request codes, or this code with nothing pending, to other listeners.
    return false
  }
}
