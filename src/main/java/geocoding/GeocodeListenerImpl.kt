/*
 * Receives geocoder callbacks on whatever thread delivers them and reposts each one as a
 * GeocodingTask on the main looper: case 0 carries the error, case 1 the addresses.
 */
package geocoding

import android.location.Address
import android.location.Geocoder
import android.os.Handler
import android.os.Looper

/** Posts geocoder results to the main thread, from where they are sent to Dart. */
class GeocodeListenerImpl(
    val api: GeocodingApi // Communication channel.
) : Geocoder.GeocodeListener {

    override fun onError(error: String?) {
        // Fails if the registrar is not a ProxyApiRegistrar.
        api.getRegistrar()
        // The registrar cast runs before posting, so a wrong registrar fails on the calling
        // thread, not on the main thread.
        Handler(Looper.getMainLooper()).post(GeocodingTask(0, this, error))
    }

    override fun onGeocode(addresses: MutableList<Address>) {
        // Fails if the registrar is not a ProxyApiRegistrar.
        api.getRegistrar()
        Handler(Looper.getMainLooper()).post(GeocodingTask(1, this, addresses))
    }
}
