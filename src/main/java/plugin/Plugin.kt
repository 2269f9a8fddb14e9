package plugin

import geocoding.GeographicBoundsApi
import pigeon.PigeonRegistrar

/** The pigeon API whose default constructor makes a [ProxyInstance] under a Dart-chosen identifier. */
class IdentifierApi(private val registrar: PigeonRegistrar) {
    fun getPigeonRegistrar(): PigeonRegistrar = registrar
}

/** A native object that Dart made through [api]. */
class ProxyInstance(@JvmField val api: IdentifierApi)

class GeographicBoundsApiImpl(pigeonRegistrar: PigeonRegistrar) : GeographicBoundsApi(pigeonRegistrar)
