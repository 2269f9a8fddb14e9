package futures

import com.google.common.util.concurrent.Futures
import concurrent.ListenerFuture

object ImmediateFuture {
    /** A future that is already done with a null value. */
    @JvmField
    val nullFuture: ListenerFuture = Futures.immediateFuture(null)
}

object DoneFutures {
    @JvmField
    val NULL_RESULT: ListenerFuture = ImmediateFuture.nullFuture
}
