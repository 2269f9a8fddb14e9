/*
 * A single-method interface that takes any value and returns any value; being a fun interface, it
 * can be written as a lambda.
 */
package arch

fun interface ResultListener {
    fun applyLong(value: Any?): Any?
}
