package handlers

import io.flutter.plugin.common.MethodChannel

/** Holds the Flutter [reply] that a pending request answers. */
class ReplyHandle(@JvmField val reply: MethodChannel.Result)
