package gl

import android.graphics.SurfaceTexture
import android.view.Surface
import java.util.concurrent.atomic.AtomicBoolean

object GlUtils {
    /** Throws unless the renderer's initialised [flag] is [expected]. */
    @JvmStatic
    fun checkInitialized(flag: AtomicBoolean, expected: Boolean) {
        check(flag.get() == expected) { if (expected) "GlRenderer is not initialized" else "GlRenderer is already initialized" }
    }

    /** Throws unless called on the GL [thread]. */
    @JvmStatic
    fun checkGlThread(thread: Thread) {
        check(Thread.currentThread() === thread) { "Method call must be on the GL thread" }
    }
}

/**
 * The GL renderer of a processor, a plain stand-in (no GL runs here): [inputTexture], [frontTexture] and
 * [backTexture] are its input texture names, [outputs] the Surfaces it draws to; [initialized] and [glThread]
 * tell whether and on which thread it was initialised ([init]).
 */
class GlRenderer(@JvmField val inputTexture: Int, @JvmField val frontTexture: Int, @JvmField val backTexture: Int) {
    @JvmField val initialized = AtomicBoolean(false)
    @JvmField var glThread: Thread? = null
    @JvmField val outputs = ArrayList<Surface>()

    /** Initialises the renderer once, on the thread that calls it, which becomes its GL thread. */
    fun init() {
        GlUtils.checkInitialized(initialized, false)
        glThread = Thread.currentThread()
        initialized.set(true)
    }

    /** Adds an output Surface. */
    fun addOutput(surface: Surface) {
        outputs.add(surface)
    }

    /** Draws [texture]'s frame to the outputs; with no GL here there is nothing to draw with. */
    fun draw(texture: SurfaceTexture) {
    }
}
