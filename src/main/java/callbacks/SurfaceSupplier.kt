package callbacks

import functions.ConsumerRef
import processing.GlProcessor
import processing.SurfaceTarget

/**
 * Listens to an output [target] of [renderer] (kind 1 a SurfaceRenderer, kind 2 a PreviewRenderer):
 * on its close request the renderer stops drawing to it and the output is closed.
 */
class SurfaceSupplier(@JvmField val kind: Int, @JvmField val renderer: Any?, @JvmField val target: SurfaceTarget) : ConsumerRef {
    override fun accept(result: Any?) {
        val processor = renderer as GlProcessor
        processor.outputSurfaces.remove(target)?.let { processor.renderer.outputs.remove(it) }
        target.close()
    }
}
