package selection

/** The items [items] selected at one moment. */
class SelectionSnapshot(@JvmField val items: Collection<*>)
