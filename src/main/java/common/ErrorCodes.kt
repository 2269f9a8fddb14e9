package common

/** Location error codes as Dart sees them: a name and a description for each number. */
object ErrorCodes {
    @JvmStatic
    fun codeName(code: Int): String = when (code) {
        2 -> "POSITION_UPDATE_FAILURE"
        3 -> "LOCATION_SERVICES_UNAVAILABLE"
        else -> "UNKNOWN_ERROR"
    }

    @JvmStatic
    fun description(code: Int): String? = when (code) {
        2 -> "The position could not be obtained."
        3 -> "Could not tell whether the location services are enabled."
        else -> null
    }
}
