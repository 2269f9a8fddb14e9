package response

import java.io.Reader
import org.json.JSONObject

/** The server's answer to an upload. */
class LogResponse(@JvmField val nextRequestWaitMillis: Long) {
    companion object {
        /** Reads a JSON object; a missing nextRequestWaitMillis means 0. */
        @JvmStatic
        fun fromJson(reader: Reader): LogResponse =
            LogResponse(JSONObject(reader.readText()).optLong("nextRequestWaitMillis", 0L))
    }
}
