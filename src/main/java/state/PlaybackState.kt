package state

/** The pending result future that SwitchDelegate.apply returns. */
typealias PlaybackState = concurrent.ListenerFuture
