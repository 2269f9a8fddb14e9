package util

object ResultCallbackAdapter {
    /** Throws IllegalStateException with [message] when [state] is false. */
    @JvmStatic
    fun checkState(state: Boolean, message: String) {
        check(state) { message }
    }
}
