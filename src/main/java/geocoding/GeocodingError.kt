package geocoding

/** An error sent over a pigeon channel: [code], message and [details]. */
class GeocodingError(@JvmField val code: String, message: String?, @JvmField val details: Any?) : Throwable(message)
