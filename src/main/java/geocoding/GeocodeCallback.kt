package geocoding

/**
 * The callback of a GeocodeListener call to Dart (kind 0 onError, 1 onGeocode). The geocoder
 * expects nothing back, so Dart's answer is not used.
 */
class GeocodeCallback(@JvmField val kind: Int) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {}
}
