package app.callbacks

import listeners.ApiResult

/** Receives one non-null [ApiResult]. */
fun interface ResponseSink {
    fun deliver(result: ApiResult)
}
