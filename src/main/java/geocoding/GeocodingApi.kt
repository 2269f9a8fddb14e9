/*
 * Returns the stored registrar cast to ProxyApiRegistrar; any other registrar type throws
 * ClassCastException.
 */
package geocoding

import pigeon.ProxyApi
import pigeon.ProxyApiRegistrar

class GeocodingApi(registrar: ProxyApiRegistrar) : ProxyApi(registrar) {
    fun getRegistrar(): ProxyApiRegistrar {
        return pigeonRegistrar as ProxyApiRegistrar
    }
}
