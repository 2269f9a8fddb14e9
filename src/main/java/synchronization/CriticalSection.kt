package synchronization

/** Work run as one critical section. */
fun interface CriticalSection {
    fun execute(): Any?
}
