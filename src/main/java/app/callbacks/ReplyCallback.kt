package app.callbacks

import geocoding.GeocodingError
import io.flutter.plugin.common.BasicMessageChannel

/**
 * Dart's reply to a GeocodeListener call, handed to the (Result<Unit>) -> Unit [target]. A list of
 * more than one element is an error triple of code, message and details; a shorter list is success;
 * anything else is a channel-error naming the channel: kind 3 onError, any other kind onGeocode.
 */
class ReplyCallback(@JvmField val target: Any?, @JvmField val kind: Int) : BasicMessageChannel.Reply<Any?> {
    override fun reply(reply: Any?) {
        val callback = target as (Result<Unit>) -> Unit
        val channel = if (kind == 3) "onError" else "onGeocode"
        callback(
            if (reply !is List<*>) {
                Result.failure(
                    GeocodingError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.geocoding_android.GeocodeListener.$channel'.",
                        ""
                    )
                )
            } else if (reply.size > 1) {
                Result.failure(GeocodingError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
                Result.success(Unit)
            }
        )
    }
}
