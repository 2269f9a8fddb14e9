// Stand-in for the Flutter embedding's PluginRegistry: only RequestPermissionsResultListener is used.
package io.flutter.plugin.common

interface PluginRegistry {
    fun interface RequestPermissionsResultListener {
        fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean
    }
}
