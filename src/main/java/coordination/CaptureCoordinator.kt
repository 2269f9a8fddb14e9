package coordination

import resources.CameraResourceManager

/** The capture resources of a camera system and the state of its cameras. */
class CaptureCoordinator {
    @JvmField val resources = CameraResourceManager()
    @JvmField val stateTracker = StateTracker()
}

/** The last state seen of each camera, by camera id. */
class StateTracker {
    @JvmField val states: MutableMap<String, Any?> = HashMap()

    fun reset() = synchronized(states) { states.clear() }
}
