package selection

/** The items [a] selected at one moment. */
class SelectionSnapshot(@JvmField val a: Collection<*>)
