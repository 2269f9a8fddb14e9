// Stand-in for the Flutter embedding's io.flutter.plugin.common.BasicMessageChannel: a named channel of codec-encoded messages.
package io.flutter.plugin.common

class BasicMessageChannel<T>(
    private val messenger: BinaryMessenger,
    private val name: String,
    private val codec: MessageCodec<T>,
) {
    fun interface Reply<T> {
        fun reply(reply: T?)
    }

    fun interface MessageHandler<T> {
        fun onMessage(message: T?, reply: Reply<T>)
    }

    /** Encodes [message] and sends it; [callback], if any, gets the decoded reply (null when nobody handles the channel). */
    @JvmOverloads
    fun send(message: T?, callback: Reply<T>? = null) {
        val binaryReply = callback?.let { cb -> BinaryMessenger.BinaryReply { cb.reply(codec.decodeMessage(it)) } }
        messenger.send(name, codec.encodeMessage(message), binaryReply)
    }

    /** Sets (or with null removes) the handler for this channel; its replies are encoded back to the sender. */
    fun setMessageHandler(handler: MessageHandler<T>?) {
        messenger.setMessageHandler(name, handler?.let { h ->
            BinaryMessenger.BinaryMessageHandler { message, reply ->
                h.onMessage(codec.decodeMessage(message)) { answer -> reply.reply(codec.encodeMessage(answer)) }
            }
        })
    }
}
