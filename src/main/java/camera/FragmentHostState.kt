package camera

/** Host state handed to callbacks: [s] is its action handler, [executor] runs its background work. */
class FragmentHostState(@JvmField var s: Any?, @JvmField var executor: Any?)
