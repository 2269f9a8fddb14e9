// Stand-in for the Flutter embedding's io.flutter.plugin.common.StandardMessageCodec: encodes standard values with a type-tag byte format.
package io.flutter.plugin.common

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * Each value is one tag byte then its payload (big-endian): null, true, false; Int (4 bytes), Long (8),
 * Double (8); String (UTF-8) and ByteArray as a 4-byte length then the bytes; List as a 4-byte size then
 * its elements; Map as a 4-byte size then key, value pairs. Subclasses add types through [writeValue] and
 * [readValueOfType], using tags from [FIRST_CUSTOM_TAG] up.
 */
open class StandardMessageCodec : MessageCodec<Any?> {
    override fun encodeMessage(message: Any?): ByteBuffer? {
        if (message == null) return null
        val stream = ByteArrayOutputStream()
        writeValue(stream, message)
        return ByteBuffer.wrap(stream.toByteArray())
    }

    override fun decodeMessage(message: ByteBuffer?): Any? {
        if (message == null) return null
        val buffer = message.duplicate()
        val value = readValue(buffer)
        require(!buffer.hasRemaining()) { "Message corrupted: trailing bytes" }
        return value
    }

    protected open fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
            null -> stream.write(NULL.toInt())
            is Boolean -> stream.write((if (value) TRUE else FALSE).toInt())
            is Int, is Short, is Byte -> { stream.write(INT.toInt()); writeInt(stream, (value as Number).toInt()) }
            is Long -> { stream.write(LONG.toInt()); stream.write(ByteBuffer.allocate(8).putLong(value).array()) }
            is Double, is Float -> {
                stream.write(DOUBLE.toInt())
                stream.write(ByteBuffer.allocate(8).putDouble((value as Number).toDouble()).array())
            }
            is String -> { stream.write(STRING.toInt()); writeBytes(stream, value.toByteArray(Charsets.UTF_8)) }
            is ByteArray -> { stream.write(BYTES.toInt()); writeBytes(stream, value) }
            is List<*> -> {
                stream.write(LIST.toInt()); writeInt(stream, value.size)
                value.forEach { writeValue(stream, it) }
            }
            is Map<*, *> -> {
                stream.write(MAP.toInt()); writeInt(stream, value.size)
                value.forEach { (k, v) -> writeValue(stream, k); writeValue(stream, v) }
            }
            else -> throw IllegalArgumentException("Unsupported value: '$value' of type '${value.javaClass.name}'")
        }
    }

    /** Reads the next tagged value from [buffer], advancing it. */
    fun readValue(buffer: ByteBuffer): Any? {
        require(buffer.hasRemaining()) { "Message corrupted: missing value" }
        return readValueOfType(buffer.get(), buffer)
    }

    protected open fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? = when (type) {
        NULL -> null
        TRUE -> true
        FALSE -> false
        INT -> buffer.getInt()
        LONG -> buffer.getLong()
        DOUBLE -> buffer.getDouble()
        STRING -> String(readBytes(buffer), Charsets.UTF_8)
        BYTES -> readBytes(buffer)
        LIST -> List(buffer.getInt()) { readValue(buffer) }
        MAP -> LinkedHashMap<Any?, Any?>().also { map -> repeat(buffer.getInt()) { map[readValue(buffer)] = readValue(buffer) } }
        else -> throw IllegalArgumentException("Message corrupted: unknown type tag $type")
    }

    protected fun writeInt(stream: ByteArrayOutputStream, value: Int) {
        stream.write(ByteBuffer.allocate(4).putInt(value).array())
    }

    private fun writeBytes(stream: ByteArrayOutputStream, bytes: ByteArray) {
        writeInt(stream, bytes.size)
        stream.write(bytes)
    }

    private fun readBytes(buffer: ByteBuffer): ByteArray = ByteArray(buffer.getInt()).also { buffer.get(it) }

    companion object {
        const val NULL: Byte = 0
        const val TRUE: Byte = 1
        const val FALSE: Byte = 2
        const val INT: Byte = 3
        const val LONG: Byte = 4
        const val DOUBLE: Byte = 5
        const val STRING: Byte = 6
        const val BYTES: Byte = 7
        const val LIST: Byte = 8
        const val MAP: Byte = 9
        const val FIRST_CUSTOM_TAG: Byte = 64
    }
}
