// Stand-in for the Flutter embedding's messenger (io.flutter.plugin.common): an in-process BinaryMessenger.
package io.flutter.plugin.common

import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap

/**
 * Delivers each message to the handler set for its channel, on the caller's thread, and passes that
 * handler's reply back to the sender's callback. With no handler the sender gets a null reply at once.
 */
class LocalBinaryMessenger : BinaryMessenger {
    private val handlers = ConcurrentHashMap<String, BinaryMessenger.BinaryMessageHandler>()

    override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
        val handler = handlers[channel]
        if (handler == null) {
            callback?.reply(null)
            return
        }
        handler.onMessage(message) { reply -> callback?.reply(reply) }
    }

    override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }
}
