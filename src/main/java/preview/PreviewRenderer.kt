package preview

import android.graphics.SurfaceTexture
import android.os.Handler
import android.view.Surface
import functions.ConsumerRef
import gl.GlRenderer
import processing.GlProcessor
import java.util.concurrent.Executor

/** A processor with two input textures, [frontTexture] and [backTexture]. */
class PreviewRenderer(renderer: GlRenderer, glExecutor: Executor, frameHandler: Handler?) :
    GlProcessor(renderer, glExecutor, frameHandler) {
    @JvmField var frontTexture: SurfaceTexture? = null
    @JvmField var backTexture: SurfaceTexture? = null

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
        renderer.draw(surfaceTexture)
    }
}

/** Releases the input [surface] and its texture once the requester is done with them, and forgets the texture. */
class PreviewFrameListener(
    @JvmField val processor: PreviewRenderer,
    @JvmField val tex: SurfaceTexture,
    @JvmField val surface: Surface,
) : ConsumerRef {
    override fun accept(result: Any?) {
        if (processor.frontTexture === tex) processor.frontTexture = null
        if (processor.backTexture === tex) processor.backTexture = null
        processor.releaseInput(tex, surface)
    }
}
