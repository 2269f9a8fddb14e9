// Stand-in for media3's ByteArrayDataSource, not served here: its URI resolver and the
// resolver of its fixed-data constructor.
package androidx.media3.datasource

import android.net.Uri

class ByteArrayDataSource {
    fun interface UriResolver {
        fun resolve(uri: Uri): ByteArray
    }

    companion object {
        /** A source built on fixed [data] serves that data for any URI. */
        @JvmStatic
        fun b(data: ByteArray, uri: Uri): ByteArray = data
    }
}
