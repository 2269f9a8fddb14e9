/*
 * A functional interface that takes one nullable result and returns nothing.
 */
package functions

fun interface ConsumerRef {
    fun accept(result: Any?)
}
