package geocoding

import pigeon.PigeonRegistrar
import pigeon.ProxyApi

/** A latitude/longitude box from its lower-left to its upper-right corner. */
class GeographicBounds(
    @JvmField val lowerLeftLatitude: Double,
    @JvmField val lowerLeftLongitude: Double,
    @JvmField val upperRightLatitude: Double,
    @JvmField val upperRightLongitude: Double
)

/** The pigeon API that makes [GeographicBounds] for Dart. */
open class GeographicBoundsApi(pigeonRegistrar: PigeonRegistrar) : ProxyApi(pigeonRegistrar)
