package results

import io.flutter.plugin.common.MethodChannel

/** Holds the Flutter reply [b] a list result goes to. */
class ResultCallbackHolder(@JvmField val b: MethodChannel.Result)
