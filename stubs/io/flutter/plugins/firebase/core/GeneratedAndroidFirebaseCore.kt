// Stand-in for the Flutter embedding's firebase core plugin type io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore: only Result is used.
package io.flutter.plugins.firebase.core

class GeneratedAndroidFirebaseCore private constructor() {
    interface Result<T> {
        fun success(result: T)
        fun error(error: Throwable)
    }
}
