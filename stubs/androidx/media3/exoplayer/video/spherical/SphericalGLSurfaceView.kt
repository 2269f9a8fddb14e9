// Stand-in for media3's SphericalGLSurfaceView, not served here: a plain holder of its video surface, no GL view.
package androidx.media3.exoplayer.video.spherical

import android.graphics.SurfaceTexture
import android.view.Surface

class SphericalGLSurfaceView {
    @JvmField var surfaceTexture: SurfaceTexture? = null
    @JvmField var surface: Surface? = null

    companion object {
        /** A new texture is ready: wrap it in the video Surface and release the old pair. */
        @JvmStatic
        fun b(v: SphericalGLSurfaceView, texture: SurfaceTexture) {
            val oldTexture = v.surfaceTexture
            val oldSurface = v.surface
            v.surfaceTexture = texture
            v.surface = Surface(texture)
            oldSurface?.release()
            oldTexture?.release()
        }
    }
}
