// Stand-in for the Flutter embedding's io.flutter.embedding.engine.systemchannels.KeyEventChannel: only EventResponseHandler is used.
package io.flutter.embedding.engine.systemchannels

class KeyEventChannel private constructor() {
    fun interface EventResponseHandler {
        /** [z] is whether the framework handled the key event. */
        fun onFrameworkResponse(z: Boolean)
    }
}
