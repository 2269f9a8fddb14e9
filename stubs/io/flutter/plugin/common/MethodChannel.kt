// Stand-in for the Flutter embedding's io.flutter.plugin.common.MethodChannel: only its Result callback is used.
package io.flutter.plugin.common

class MethodChannel private constructor() {
    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }
}
