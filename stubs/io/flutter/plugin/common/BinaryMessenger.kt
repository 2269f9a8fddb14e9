// Stand-in for the Flutter embedding's io.flutter.plugin.common.BinaryMessenger: sends binary messages on named channels.
package io.flutter.plugin.common

import java.nio.ByteBuffer

interface BinaryMessenger {
    /** Sends [message] on [channel]; [callback] gets the receiving handler's reply, or null if there is none. */
    fun send(channel: String, message: ByteBuffer?, callback: BinaryReply?)

    /** Sets (or with null removes) the handler receiving messages sent on [channel]. */
    fun setMessageHandler(channel: String, handler: BinaryMessageHandler?)

    fun interface BinaryReply {
        fun reply(reply: ByteBuffer?)
    }

    fun interface BinaryMessageHandler {
        fun onMessage(message: ByteBuffer?, reply: BinaryReply)
    }
}
