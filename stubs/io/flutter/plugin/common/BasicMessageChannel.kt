// Stand-in for the Flutter embedding's BasicMessageChannel: a named channel of codec-encoded messages.
package io.flutter.plugin.common

class BasicMessageChannel<T>(private val messenger: BinaryMessenger, private val name: String, private val codec: MessageCodec<T>) {
    fun interface Reply<T> { fun reply(reply: T?) }
    fun interface MessageHandler<T> { fun onMessage(message: T?, reply: Reply<T>) }

    fun send(message: T?, callback: Reply<T>?) {
        val binaryReply = callback?.let { cb -> BinaryMessenger.BinaryReply { cb.reply(codec.decodeMessage(it)) } }
        messenger.send(name, codec.encodeMessage(message), binaryReply)
    }

    fun setMessageHandler(handler: MessageHandler<T>?) {
        // A handler that throws passes the exception on here, unlike Flutter's channel, which logs
        // it and replies null.
        messenger.setMessageHandler(name, handler?.let { h ->
            BinaryMessenger.BinaryMessageHandler { message, reply ->
                h.onMessage(codec.decodeMessage(message)) { answer -> reply.reply(codec.encodeMessage(answer)) }
            }
        })
    }
}
