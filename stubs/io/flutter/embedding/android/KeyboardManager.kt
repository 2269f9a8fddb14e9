// Stand-in for the Flutter embedding's KeyboardManager: only Responder.OnKeyEventHandledCallback is used.
package io.flutter.embedding.android

object KeyboardManager {
    interface Responder { fun interface OnKeyEventHandledCallback { fun onKeyEventHandled(canHandleEvent: Boolean) } }
}
