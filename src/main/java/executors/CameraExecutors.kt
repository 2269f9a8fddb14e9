package executors

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

object CameraExecutors {
    private val direct = Executor { it.run() }
    private val mainThread by lazy { Handler(Looper.getMainLooper()) }

    /** Runs each task at once on the calling thread. */
    @JvmStatic
    fun directExecutor(): Executor = direct

    /** Posts each task to the main thread. */
    @JvmStatic
    fun mainThreadExecutor(): Executor = Executor { mainThread.post(it) }
}
