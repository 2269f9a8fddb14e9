// Stand-in for media3's ConditionVariable, not served here: only the opening side is called.
package androidx.media3.common.util

/** A gate that [open] opens. */
class ConditionVariable {
    @Volatile
    var isOpen = false
        private set

    fun open() {
        isOpen = true
    }
}
