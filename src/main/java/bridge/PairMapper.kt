/*
 * A single-method interface that maps two values of any type to one result; being a fun interface,
 * it accepts lambdas.
 */
package bridge

fun interface PairMapper {
    fun map(first: Any?, second: Any?): Any?
}
