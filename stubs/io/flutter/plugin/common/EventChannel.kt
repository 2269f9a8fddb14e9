// Stand-in for the Flutter embedding's EventChannel: only EventSink is used.
package io.flutter.plugin.common

object EventChannel {
    interface EventSink {
        fun success(event: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
    }
}
