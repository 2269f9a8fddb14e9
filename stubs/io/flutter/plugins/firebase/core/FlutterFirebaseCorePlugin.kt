// Stand-in for the Flutter embedding's firebase core plugin: answers a Dart result from a finished task.
package io.flutter.plugins.firebase.core

import tasks.TaskResult

object FlutterFirebaseCorePlugin {
    @JvmStatic
    fun n(result: GeneratedAndroidFirebaseCore.Result<*>, task: TaskResult) {
        @Suppress("UNCHECKED_CAST")
        val answer = result as GeneratedAndroidFirebaseCore.Result<Any?>
        if (task.isSuccessful()) answer.success(task.getResult())
        else answer.error(task.getException()!!)
    }
}
