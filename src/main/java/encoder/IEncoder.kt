package encoder

/** Encodes the recorded bytes it is given between [start] and [stop]. */
interface IEncoder {
    fun start()

    fun encode(bytes: ByteArray)

    fun stop()
}
