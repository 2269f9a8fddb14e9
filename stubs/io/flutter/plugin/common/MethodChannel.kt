// Stand-in for the Flutter embedding's MethodChannel: only Result is used.
package io.flutter.plugin.common

object MethodChannel {
    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }
}
