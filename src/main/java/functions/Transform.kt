package functions

/** A one-argument function; [invoke] is the same call under its other name. */
interface Transform {
    fun apply(o: Any?): Any?

    fun invoke(o: Any?): Any? = apply(o)
}
