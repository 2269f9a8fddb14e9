package strictmode

/** A fragment strict-mode policy violation. */
open class StrictModeViolation(message: String?) : RuntimeException(message)
