package transport

import com.google.firebase.encoders.DataEncoder
import com.google.firebase.encoders.EncodingException
import java.io.Writer
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject

/** One upload: [requestBody] is POSTed to [url], with [apiKey] when set. */
class HttpRequest(@JvmField val url: URL, @JvmField val requestBody: Any, @JvmField val apiKey: String?)

/** The upload backend: its body encoder and read timeout in milliseconds. */
class TransportBackend(@JvmField val dataEncoder: DataEncoder, @JvmField val readTimeout: Int)

/** Encodes a map or list (of maps, lists, strings, numbers, booleans, null) as JSON text. */
object JsonDataEncoder : DataEncoder {
    override fun encode(obj: Any, writer: Writer) {
        writer.write(encode(obj))
        writer.flush()
    }

    override fun encode(obj: Any): String = when (val json = JSONObject.wrap(obj)) {
        is JSONObject, is JSONArray -> json.toString()
        else -> throw EncodingException("Couldn't find encoder for type " + obj.javaClass.name)
    }
}
