package common

/** A capture failure with an error [code]. */
class CaptureException(message: String, cause: Throwable?, @JvmField val code: Int) : Exception(message, cause)
