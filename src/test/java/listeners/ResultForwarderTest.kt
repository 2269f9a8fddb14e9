/*
 * ResultForwarder passes a result to one of three targets: a response sink, the listeners queued
 * under a key in ListenerRegistry, or a target set after construction.
 */
package listeners

import app.callbacks.ResponseSink
import org.junit.Assert.*
import org.junit.Test
import util.ConsumerRef

class ResultForwarderTest {
    @Test fun sinkNeverGetsNull() {
        val got = ArrayList<ApiResult>()
        val r = ApiResult(0)
        ResultForwarder(ResponseSink { got.add(it) }, 0).accept(r)
        // A null result is replaced by an ApiResult with code -3, so the sink never receives null.
        ResultForwarder(ResponseSink { got.add(it) }, 0).accept(null)
        assertSame(r, got[0])
        assertEquals(-3, got[1].code)
    }

    @Test fun queuedListenersAnsweredOnce() {
        val got = ArrayList<Any?>()
        synchronized(ListenerRegistry.lock) {
            ListenerRegistry.pendingReplies["k"] = arrayListOf(ConsumerRef { got.add(it) }, ConsumerRef { got.add(it) })
        }
        val r = ApiResult(1)
        ResultForwarder("k", 1).accept(r)
        // The first accept removes the key's list, so the second finds nothing and each listener
        // is answered only once.
        ResultForwarder("k", 1).accept(r)
        assertEquals(listOf(r, r), got)
        assertFalse(ListenerRegistry.pendingReplies.containsKey("k"))
    }

    @Test fun lateListener() {
        val f = ResultForwarder()
        // Accepting before target is set throws.
        assertThrows(NullPointerException::class.java) { f.accept("x") }
        var got: Any? = null
        f.target = ConsumerRef { got = it }
        f.accept("x")
        assertEquals("x", got)
    }
}
