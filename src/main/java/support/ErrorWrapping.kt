/*
 * Turns any throwable into the three-part list Dart reads as an error.
 */
package support

import android.util.Log
import geocoding.GeocodingError

object ErrorWrapping {
    /** The error reply Dart reads: code, message and details. */
    @JvmStatic
    fun wrapError(exception: Throwable): List<Any?> =
        if (exception is GeocodingError) {
            // Geocoding errors pass their own code and details.
            listOf(exception.code, exception.message, exception.details)
        } else {
            // Others give class name, text, then cause and stack trace.
            listOf(
                exception.javaClass.simpleName,
                exception.toString(),
                "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)
            )
        }
}
