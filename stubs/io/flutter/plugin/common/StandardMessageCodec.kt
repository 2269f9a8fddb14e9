// Stand-in for the Flutter embedding's StandardMessageCodec: standard values in a tag-byte format.
package io.flutter.plugin.common

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/** Tag byte + big-endian payload; tags 0-9: null, true, false, Int, Long, Double, String, ByteArray, List, Map. */
open class StandardMessageCodec : MessageCodec<Any?> {
    override fun encodeMessage(message: Any?): ByteBuffer? =
        message?.let { ByteArrayOutputStream().also { s -> writeValue(s, message) }.toByteArray() }?.let(ByteBuffer::wrap)

    /**
     * Bytes left over after the value are ignored here, while Flutter's codec rejects them as a
     * corrupted message.
     */
    override fun decodeMessage(message: ByteBuffer?): Any? = message?.let { readValue(it.duplicate()) }

    protected open fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        // Sizes are fixed four-byte big-endian ints with no padding, unlike Flutter's codec, which
        // writes native-order values, variable-length sizes and aligned numbers.
        fun put(tag: Int, size: Int, fill: ByteBuffer.() -> Unit) {
            stream.write(tag)
            stream.write(ByteBuffer.allocate(size).apply(fill).array())
        }
        when (value) {
            null -> stream.write(0)
            is Boolean -> stream.write(if (value) 1 else 2)
            is Int -> put(3, 4) { putInt(value) }
            is Long -> put(4, 8) { putLong(value) }
            is Double -> put(5, 8) { putDouble(value) }
            is String -> value.toByteArray(Charsets.UTF_8).let { put(6, 4) { putInt(it.size) }; stream.write(it) }
            is ByteArray -> { put(7, 4) { putInt(value.size) }; stream.write(value) }
            is List<*> -> { put(8, 4) { putInt(value.size) }; value.forEach { writeValue(stream, it) } }
            is Map<*, *> -> {
                put(9, 4) { putInt(value.size) }
                value.forEach { (k, v) -> writeValue(stream, k); writeValue(stream, v) }
            }
            else -> throw IllegalArgumentException("Unsupported value: '$value' of type ${value.javaClass.name}")
        }
    }

    fun readValue(buffer: ByteBuffer): Any? = readValueOfType(buffer.get(), buffer)

    protected open fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? = when (type.toInt()) {
        0 -> null
        1, 2 -> type.toInt() == 1
        3 -> buffer.getInt()
        4 -> buffer.getLong()
        5 -> buffer.getDouble()
        6 -> String(bytes(buffer), Charsets.UTF_8)
        7 -> bytes(buffer)
        8 -> List(buffer.getInt()) { readValue(buffer) }
        9 -> LinkedHashMap<Any?, Any?>().also { m -> repeat(buffer.getInt()) { m[readValue(buffer)] = readValue(buffer) } }
        else -> throw IllegalArgumentException("Message corrupted: unknown type tag $type")
    }

    private fun bytes(buffer: ByteBuffer) = ByteArray(buffer.getInt()).also { buffer.get(it) }
}
