// Stand-in for the Flutter embedding's io.flutter.embedding.android.KeyboardManager: only Responder.OnKeyEventHandledCallback is used.
package io.flutter.embedding.android

class KeyboardManager private constructor() {
    interface Responder {
        fun interface OnKeyEventHandledCallback {
            fun onKeyEventHandled(canHandleEvent: Boolean)
        }
    }
}
