package camera

/** Host state handed to callbacks: [s] is the value it holds (an action handler for MainThreadTask kind 14), [executor] runs its background work. */
class FragmentHostState(@JvmField var s: Any?, @JvmField var executor: Any?)
