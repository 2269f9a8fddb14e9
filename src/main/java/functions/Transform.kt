package functions

/** A one-argument function. */
interface Transform {
    fun apply(input: Any?): Any?
}
