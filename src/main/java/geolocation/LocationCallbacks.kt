package geolocation

import android.location.Location

/** Receives positions, or an error code (see common.ErrorCodes). */
interface LocationCallbacks {
    fun onPosition(location: Location?)

    fun onError(code: Int)
}
