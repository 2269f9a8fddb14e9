package features

import group.UseCaseType

/** A camera feature; [requires] is the kind of use case it cannot work without, if any. */
class Feature(@JvmField val name: String, @JvmField val requires: UseCaseType? = null) {
    override fun toString() = name
}
