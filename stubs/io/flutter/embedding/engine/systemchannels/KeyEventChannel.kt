// Stand-in for the Flutter embedding's KeyEventChannel: only EventResponseHandler is used.
package io.flutter.embedding.engine.systemchannels

object KeyEventChannel {
    fun interface EventResponseHandler { fun onFrameworkResponse(isEventHandled: Boolean) }
}
