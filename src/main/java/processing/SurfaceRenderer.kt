package processing

import android.graphics.SurfaceTexture
import android.os.Handler
import android.view.Surface
import camera.PendingFrame
import functions.ConsumerRef
import gl.GlRenderer
import java.util.concurrent.Executor

/**
 * A GL processor: [renderer] renders, [glExecutor] runs its callbacks, [frameHandler] gets frame events,
 * [outputSurfaces] maps each output to its Surface, [inputCount] counts its open inputs. [renderer] is
 * initialised on [glExecutor], its GL thread, before the processor takes inputs.
 */
abstract class GlProcessor(
    @JvmField val renderer: GlRenderer,
    @JvmField val glExecutor: Executor,
    @JvmField val frameHandler: Handler?,
) : SurfaceTexture.OnFrameAvailableListener {
    @JvmField val outputSurfaces = HashMap<SurfaceTarget, Surface>()
    @JvmField var inputCount = 0

    init {
        glExecutor.execute { renderer.init() }
    }

    /** The input's requester is done with [surface]: release it and its texture, and close the input. */
    fun releaseInput(tex: SurfaceTexture, surface: Surface) {
        tex.setOnFrameAvailableListener(null)
        surface.release()
        tex.release()
        inputCount--
    }
}

fun interface RendererListener {
    fun onFrame(texture: SurfaceTexture)
}

/** A processor with one input texture; [frameListeners] hear of each frame. */
class SurfaceRenderer(renderer: GlRenderer, glExecutor: Executor, frameHandler: Handler?) :
    GlProcessor(renderer, glExecutor, frameHandler) {
    @JvmField val frameListeners = ArrayList<RendererListener>()

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
        renderer.draw(surfaceTexture)
        for (listener in frameListeners) listener.onFrame(surfaceTexture)
    }
}

/** Releases the input [surface] and its texture once the requester is done with them. */
class SurfaceFrameCallback(
    @JvmField val processor: SurfaceRenderer,
    @JvmField val req: PendingFrame,
    @JvmField val tex: SurfaceTexture,
    @JvmField val surface: Surface,
) : ConsumerRef {
    override fun accept(result: Any?) {
        processor.releaseInput(tex, surface)
    }
}

/** A player as its posted refreshes know it. */
class PlayerRef

/** A renderer's state; [videoSurfaceHolder] is its video surface holder. */
class RendererState(@JvmField val videoSurfaceHolder: Any?)
