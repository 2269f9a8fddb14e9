/*
 * Supplies the current time in milliseconds through one method.
 */
package time

interface Clock {
    fun currentTimeMillis(): Long
}
