package streams

import io.flutter.plugin.common.EventChannel

/** Where recorded bytes go to Dart; null while Dart is not listening. */
class ByteStreamSink {
    @JvmField var eventSink: EventChannel.EventSink? = null
}

/** Where recording states and errors go to Dart; null while Dart is not listening. */
class EventStreamSink {
    @JvmField var eventSink: EventChannel.EventSink? = null
}
