package pigeon

import android.location.Geocoder
import geocoding.GeocodeListenerImpl
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.IdentityHashMap

/** Holds the objects shared with Dart. */
open class PigeonRegistrar {
    @JvmField val instanceManager = InstanceManager()
}

/** The registrar of the proxy APIs: their messenger, their codec, and whether calls to Dart are dropped. */
class ProxyApiRegistrar(@JvmField val binaryMessenger: BinaryMessenger) : PigeonRegistrar() {
    /** When set, host calls to Dart are not sent. */
    @JvmField var ignoreCallsToDart = false

    private val codec = InstanceCodec(instanceManager)

    fun getCodec(): MessageCodec<Any?> = codec
}

/** Base of the host APIs; [pigeonRegistrar] is the registrar they were created with. */
open class ProxyApi(@JvmField val pigeonRegistrar: PigeonRegistrar)

/**
 * Maps the objects shared with Dart to identifiers. Dart picks the identifiers of the objects it
 * creates; objects first sent from here get identifiers from 65536 up, so the two never meet.
 */
class InstanceManager {
    private val instances = HashMap<Long, Any>()
    private val identifiers = IdentityHashMap<Any, Long>()
    private var nextIdentifier = 65536L

    /** Instances are held strongly here and no finalizer runs, so there is no stopped finalizer to warn of. */
    fun warnIfFinalizerStopped() {}

    /** Stores an instance Dart created under [identifier]; an identifier already in use is refused. */
    @Synchronized
    fun addInstance(instance: Any, identifier: Long) {
        require(!instances.containsKey(identifier)) { "Identifier has already been added: $identifier" }
        instances[identifier] = instance
        identifiers[instance] = identifier
    }

    /** Returns the identifier of [instance], adding it under a new identifier when it is new. */
    @Synchronized
    fun identifierFor(instance: Any): Long = identifiers.getOrPut(instance) {
        val identifier = nextIdentifier++
        instances[identifier] = instance
        identifier
    }

    @Synchronized
    fun getInstance(identifier: Long): Any? = instances[identifier]
}

/** Writes standard values as the standard codec does and any other object as tag 128 and its identifier. */
private class InstanceCodec(private val instanceManager: InstanceManager) : StandardMessageCodec() {
    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        if (value == null || value is Boolean || value is Int || value is Long || value is Double || value is String ||
            value is ByteArray || value is List<*> || value is Map<*, *>
        ) {
            super.writeValue(stream, value)
        } else {
            stream.write(128)
            super.writeValue(stream, instanceManager.identifierFor(value))
        }
    }

    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? =
        if (type == 128.toByte()) {
            instanceManager.getInstance((readValue(buffer) as Number).toLong())
        } else {
            super.readValueOfType(type, buffer)
        }
}

object GeocoderUtils {
    /** The listener implementation is itself the geocoder listener that Dart sees. */
    @JvmStatic
    fun asGeocodeListener(listener: GeocodeListenerImpl): Geocoder.GeocodeListener = listener
}
