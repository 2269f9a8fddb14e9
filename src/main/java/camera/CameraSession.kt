package camera

import android.os.HandlerThread
import coordination.CaptureCoordinator
import core.CameraRepository
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor

/** Makes the cameras; shut down first when the camera system shuts down. */
fun interface CameraFactory {
    fun shutdown()
}

/**
 * The camera system: its factory, its cameras, its capture resources, the executor camera work
 * runs on ([cameraExecutor]) and the thread its scheduler runs on, if any.
 */
class CameraSession(
    @JvmField val cameraFactory: CameraFactory,
    @JvmField val cameraRepository: CameraRepository,
    @JvmField val coordinator: CaptureCoordinator,
    @JvmField val cameraExecutor: Executor,
    @JvmField val schedulerThread: HandlerThread?
)

/** An executor backed by [threadPool]; [lock] guards its shutdown. */
class ThreadPoolExecutorHolder(@JvmField val threadPool: ThreadPoolExecutor) : Executor {
    @JvmField val lock = Any()

    override fun execute(command: Runnable) {
        threadPool.execute(command)
    }
}
