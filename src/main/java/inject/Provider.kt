/*
 * A functional interface that yields an object, possibly null, for a Request.
 */
package inject

import component.Request

fun interface Provider {
    fun provide(request: Request): Any?
}
