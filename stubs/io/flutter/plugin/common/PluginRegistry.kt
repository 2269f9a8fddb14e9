// Stand-in for the Flutter embedding's io.flutter.plugin.common.PluginRegistry: only its permission-result listener is used.
package io.flutter.plugin.common

interface PluginRegistry {
    fun interface RequestPermissionsResultListener {
        /** Returns whether this listener handled the result for [requestCode]. */
        fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean
    }
}
