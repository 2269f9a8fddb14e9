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
        val r = renderer as GlProcessor
        r.t.remove(target)?.let { r.c.outputs.remove(it) }
        target.close()
    }
}
