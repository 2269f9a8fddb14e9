package location

import android.annotation.SuppressLint
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import geolocation.LocationCallbacks
import io.flutter.plugin.common.MethodChannel

/** A pending "is the location service enabled" call from Dart, answered through [result]. */
class ServiceStatusCall(@JvmField val result: MethodChannel.Result)

/** Which provider to follow, how often (ms) and from what distance (m) to report. */
class PositionSettings(@JvmField val provider: String, @JvmField val intervalMs: Long, @JvmField val distanceFilterM: Float)

/** Follows the position with [locationManager] and passes every fix to [callbacks]. */
class LocationRequester(
    private val locationManager: LocationManager,
    @JvmField val settings: PositionSettings,
    private val callbacks: LocationCallbacks
) {
    private val listener = LocationListener { callbacks.onPosition(it) }

    /** Starts updates on the main looper; the caller holds the location permission. */
    @SuppressLint("MissingPermission")
    fun requestPositionUpdates(settings: PositionSettings) {
        locationManager.requestLocationUpdates(
            settings.provider, settings.intervalMs, settings.distanceFilterM, listener, Looper.getMainLooper()
        )
    }
}
