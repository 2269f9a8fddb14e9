// Stand-in for the Flutter embedding's messenger: an in-process BinaryMessenger.
package io.flutter.plugin.common

import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap

/** Hands a message to its channel's handler (on the caller's thread) and passes the reply back; no handler: null. */
class LocalBinaryMessenger : BinaryMessenger {
    private val handlers = ConcurrentHashMap<String, BinaryMessenger.BinaryMessageHandler>()

    override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
        val handler = handlers[channel] ?: return run { callback?.reply(null) }
        handler.onMessage(message) { reply -> callback?.reply(reply) }
    }

    override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }
}
