// Stand-in for the Flutter embedding's firebase core plugin API: only Result is used.
package io.flutter.plugins.firebase.core

object GeneratedAndroidFirebaseCore {
    interface Result<T> {
        fun success(result: T)
        fun error(error: Throwable)
    }
}
