package concurrent

import com.google.common.util.concurrent.ListenableFuture

/** A future whose listeners run when it completes, at once if it is already done. */
typealias ListenerFuture = ListenableFuture<Any?>
