package preview

import android.graphics.SurfaceTexture
import android.os.Handler
import android.view.Surface
import functions.ConsumerRef
import gl.GlRenderer
import processing.GlProcessor
import java.util.concurrent.Executor

/** A processor with two input textures, front [u] and back [v]; [q] counts its open inputs. */
class PreviewRenderer(c: GlRenderer, o: Executor, p: Handler?) : GlProcessor(c, o, p) {
    @JvmField var q = 0
    @JvmField var u: SurfaceTexture? = null
    @JvmField var v: SurfaceTexture? = null

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
        c.draw(surfaceTexture)
    }
}

/** The input's requester is done with [s]: release it and its texture, and close the input. */
class PreviewFrameListener(@JvmField val r: PreviewRenderer, @JvmField val tex: SurfaceTexture, @JvmField val s: Surface) : ConsumerRef {
    override fun accept(result: Any?) {
        tex.setOnFrameAvailableListener(null)
        s.release()
        tex.release()
        if (r.u === tex) r.u = null
        if (r.v === tex) r.v = null
        r.q--
    }
}
