package functions

/** A one-argument function; [invoke] is the same call under its other name. */
interface Transform {
    fun apply(input: Any?): Any?

    fun invoke(input: Any?): Any? = apply(input)
}
