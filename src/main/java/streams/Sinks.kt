package streams

import io.flutter.plugin.common.EventChannel

/** Where recording states and errors go to Dart; null while Dart is not listening. */
class EventStreamSink {
    @JvmField var eventSink: EventChannel.EventSink? = null
}

/** Where recorded bytes go to Dart: a sink of the same kind. */
typealias ByteStreamSink = EventStreamSink
