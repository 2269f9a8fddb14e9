package camera

/** Host state handed to callbacks: [value] is the value it holds (an action handler for MainThreadTask kind 14), [executor] runs its background work. */
class FragmentHostState(@JvmField var value: Any?, @JvmField var executor: Any?)
