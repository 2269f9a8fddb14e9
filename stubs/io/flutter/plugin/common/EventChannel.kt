// Stand-in for the Flutter embedding's io.flutter.plugin.common.EventChannel: only its EventSink is used.
package io.flutter.plugin.common

class EventChannel private constructor() {
    interface EventSink {
        fun success(event: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
    }
}
