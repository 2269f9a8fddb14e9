package surface

import camera.StillCaptureTask
import java.util.concurrent.Callable
import java.util.concurrent.Executor

/** Runs each submitted still capture on [executor]: [capture] takes the picture and returns its result. */
class StillCaptureHost(@JvmField val executor: Executor, @JvmField val capture: Callable<Any?>) {
    fun submit(task: StillCaptureTask) {
        executor.execute { task.complete(capture) }
    }
}
