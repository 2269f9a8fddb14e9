package check

object Checks {
    /** Returns [value], or throws NullPointerException with [message] when it is null. */
    @JvmStatic
    fun <T> notNull(value: T?, message: String): T = value ?: throw NullPointerException(message)
}
