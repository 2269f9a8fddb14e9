package results

import io.flutter.plugin.common.MethodChannel

/** Holds the Flutter reply [result] a list result goes to. */
class ResultCallbackHolder(@JvmField val result: MethodChannel.Result)
