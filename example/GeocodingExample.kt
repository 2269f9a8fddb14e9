// Does Flutter's part under Robolectric: a Dart side that answers the geocoding listener's
// channels, and the answers to one location-permission request.
import android.Manifest
import android.content.pm.PackageManager
import android.location.Address
import android.os.Looper
import app.mainthread.MainThreadResult
import geocoding.GeocodeListenerImpl
import geocoding.GeocodingApi
import handlers.ReplyHandle
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.LocalBinaryMessenger
import io.flutter.plugin.common.MethodChannel
import java.util.Locale
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import permissions.PermissionsResultHandler
import pigeon.ProxyApiRegistrar

/**
 * Robolectric supplies the Android classes used here, such as Address, Looper and the main
 * looper's shadow, on a plain JVM.
 */
@RunWith(RobolectricTestRunner::class)
class GeocodingExample {
    @Test
    fun run() {
        val registrar = ProxyApiRegistrar(LocalBinaryMessenger())
        // The Dart side: print what arrives on each GeocodeListener channel, reply with no error.
        for (method in listOf("onGeocode", "onError")) {
            // Pigeon channel name for one listener method, in the same form that ReplyCallback
            // names in its channel-error message.
            val name = "dev.flutter.pigeon.geocoding_android.GeocodeListener.$method"
            // Using the registrar's codec lets this handler decode messages that were encoded with
            // that same codec.
            BasicMessageChannel(registrar.binaryMessenger, name, registrar.getCodec()).setMessageHandler { message, reply ->
                println("Dart $method: ${(message as List<*>)[1]}")
                // ReplyCallback reads a list of more than one element as code, message and
                // details, so an empty list carries no such triple.
                reply.reply(listOf<Any?>())
            }
        }
        val listener = GeocodeListenerImpl(GeocodingApi(registrar))
        listener.onGeocode(mutableListOf(address("12 Harbour Road", "Portsmouth"), address("3 Mill Lane", "Cambridge")))
        listener.onError("Geocoder service not available")
        val mainLooper = shadowOf(Looper.getMainLooper())
        // Runs any work queued on the main looper before the permission rounds start.
        mainLooper.idle()

        // Android answers the location-permission request (1001): once granted, once with no results.
        val permissions = PermissionsResultHandler()
        for (grants in listOf(intArrayOf(PackageManager.PERMISSION_GRANTED), intArrayOf())) {
            // Each round installs a new pending result, wrapped as the handler expects, whose
            // three methods print which way the answer went.
            permissions.pendingResult = ReplyHandle(MainThreadResult(object : MethodChannel.Result {
                override fun success(result: Any?) = println("Dart permission granted: $result")
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = println("Dart permission error: $errorCode")
                override fun notImplemented() = println("Dart permission: not implemented")
            }))
            permissions.onRequestPermissionsResult(1001, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), grants)
            // The looper is idled once per round, so any reply queued on the main looper prints
            // before the next pendingResult is set.
            mainLooper.idle()
        }
    }

    private fun address(line: String, locality: String) =
        Address(Locale.US).apply { setAddressLine(0, line); this.locality = locality }
}
