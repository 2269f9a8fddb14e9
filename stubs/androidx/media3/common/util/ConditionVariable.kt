// Stand-in for media3's ConditionVariable, not served here.
package androidx.media3.common.util

/** A gate: [block] waits until [open] is called. */
class ConditionVariable {
    private var isOpen = false

    @Synchronized
    fun open() {
        isOpen = true
        (this as Object).notifyAll()
    }

    @Synchronized
    fun block() {
        while (!isOpen) (this as Object).wait()
    }
}
