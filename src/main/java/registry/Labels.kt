package registry

import labels.Label

object Labels {
    /** The label of a device with no name set. */
    @JvmField
    val DEFAULT = Label("")
}
