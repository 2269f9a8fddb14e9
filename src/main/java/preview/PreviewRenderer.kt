package preview

import android.graphics.SurfaceTexture
import android.os.Handler
import android.view.Surface
import functions.ConsumerRef
import gl.GlRenderer
import processing.GlProcessor
import java.util.concurrent.Executor

/** A processor with two input textures, [frontTexture] and [backTexture]; [inputCount] counts its open inputs. */
class PreviewRenderer(renderer: GlRenderer, glExecutor: Executor, frameHandler: Handler?) :
    GlProcessor(renderer, glExecutor, frameHandler) {
    @JvmField var inputCount = 0
    @JvmField var frontTexture: SurfaceTexture? = null
    @JvmField var backTexture: SurfaceTexture? = null

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
        renderer.draw(surfaceTexture)
    }
}

/** The input's requester is done with [surface]: release it and its texture, and close the input. */
class PreviewFrameListener(
    @JvmField val processor: PreviewRenderer,
    @JvmField val tex: SurfaceTexture,
    @JvmField val surface: Surface,
) : ConsumerRef {
    override fun accept(result: Any?) {
        tex.setOnFrameAvailableListener(null)
        surface.release()
        tex.release()
        if (processor.frontTexture === tex) processor.frontTexture = null
        if (processor.backTexture === tex) processor.backTexture = null
        processor.inputCount--
    }
}
