package processing

import android.graphics.SurfaceTexture
import android.os.Handler
import android.view.Surface
import camera.PendingFrame
import functions.ConsumerRef
import gl.GlRenderer
import java.util.concurrent.Executor

/**
 * A GL processor: [c] renders, [o] runs its callbacks, [p] gets frame events, [t] maps each output to its Surface.
 * [c] is initialised on [o], its GL thread, before the processor takes inputs.
 */
abstract class GlProcessor(@JvmField val c: GlRenderer, @JvmField val o: Executor, @JvmField val p: Handler?) :
    SurfaceTexture.OnFrameAvailableListener {
    @JvmField val t = HashMap<SurfaceTarget, Surface>()

    init {
        o.execute { c.init() }
    }
}

fun interface RendererListener {
    fun onFrame(texture: SurfaceTexture)
}

/** A processor with one input texture; [u] counts its open inputs, [w] hears of each frame. */
class SurfaceRenderer(c: GlRenderer, o: Executor, p: Handler?) : GlProcessor(c, o, p) {
    @JvmField var u = 0
    @JvmField val w = ArrayList<RendererListener>()

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
        c.draw(surfaceTexture)
        for (l in w) l.onFrame(surfaceTexture)
    }
}

/** The input's requester is done with [s]: release it and its texture, and close the input. */
class SurfaceFrameCallback(
    @JvmField val r: SurfaceRenderer,
    @JvmField val req: PendingFrame,
    @JvmField val tex: SurfaceTexture,
    @JvmField val s: Surface,
) : ConsumerRef {
    override fun accept(result: Any?) {
        tex.setOnFrameAvailableListener(null)
        s.release()
        tex.release()
        r.u--
    }
}

/** A player as its posted refreshes know it. */
class PlayerRef

/** A renderer's state; [j] is its video surface holder. */
class RendererState(@JvmField val j: Any?)
