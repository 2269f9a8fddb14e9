package adapters

import impl.CaptureResult

/** A capture result by [kind]; kind 7 is the empty result of an image that carries no capture metadata. */
class CallbackAdapter(@JvmField val kind: Int) : CaptureResult
